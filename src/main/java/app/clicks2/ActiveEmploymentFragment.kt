/*
 * Loads the active work relationships for a token from the server and shows them in a list, or
 * opens one preselected relationship directly. newInstance stores the connection settings and
 * filters in the arguments Bundle, and onCreate reads them back and starts
 * LoadActiveEmploymentTask. The task posts the token as a form and parses the XML reply with
 * RapportiLavoroAttiviHandler in the background. Back on the main thread it removes the progress
 * dialog and then shows an error dialog, a generic dialog when the result is empty, or calls
 * showList. The results stay in fields of a retained instance, so onViewCreated can draw them
 * again without a new request.
 */
package app.clicks2

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.syvera.DialogClickListener
import app.dialog.AlertButtonListener
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.pagamenti.RapportiLavoroAttiviHandler
import app.melbelor.DialogClickHandler3
import app.ui.ItemClickDispatcher
import app.ui.binding.ListLayoutBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.pagamentold.model.DatiDatoreSollaNex
import it.inps.mobile.app.servizi.pagamentold.model.RapportoSollaNex
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.util.HashMap
import sollanex.adapter.RapportiLavoroAdapter
import org.xml.sax.SAXException

class ActiveEmploymentFragment : SecureCacheFragment() {
    val logTag = ActiveEmploymentFragment::class.java.simpleName
    /**
     * Bundle key for the token; newInstance writes it through the fragment's own tokenKey and
     * onCreate reads it, so both sides always use the same entry.
     */
    private val tokenKey = "TOKEN"

    private var binding: ListLayoutBinding? = null
    private var loadTask: AsyncTask<Unit, Unit, Unit>? = null
    /**
     * Assigned in onAttach to the host context; showList calls it when a preselected relationship
     * is found in the loaded list.
     */
    var listener: ActiveEmploymentListener? = null

    /**
     * These connection values and the token are passed unchanged to HttpRequests.postForm and are
     * never changed after onCreate.
     */
    private var endpoint: String? = null
    private var cookie: String? = null
    private var versioneApp: String? = null
    private var srcPortal: String? = null
    /**
     * Set only by a load that had no error; because the instance is retained, it outlives the view
     * and lets onViewCreated redraw it.
     */
    private var rapporti: ArrayList<RapportoSollaNex>? = null
    private var adapter: RapportiLavoroAdapter? = null
    var token: String? = null
    var datiDatore: DatiDatoreSollaNex? = null
    /**
     * Read from the "codRdl" argument; when it is non-empty, showList forwards the relationship
     * with this codiceRapporto to the listener instead of waiting for a tap.
     */
    private var codRdl: String? = null
    var trimestre: String? = null
    var anno: String? = null

    /**
     * Contract the host must meet: it receives the chosen relationship and the employer serialized
     * with Gson, plus the token, trimestre and anno exactly as they were passed in.
     */
    interface ActiveEmploymentListener {
        fun onRapportoSelected(
            codiceRapportoJson: String,
            datoreJson: String, token: String?,
            trimestre: String?,
            anno: String?
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails at attach time with ClassCastException when the host does not implement the
        // listener, so the listener is set before any load result can arrive.
        listener = if (context is ActiveEmploymentListener) {
            context
        } else {
            throw ClassCastException("$context must implement OnPagamentiLDListaRapportiListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(logTag, "onCreate")
        // The retained instance keeps its fields and running task across configuration changes,
        // and onCreate is not called again on recreation, so the request is not repeated.
        retainInstance = true
        // Keys that are missing leave their fields null; without an arguments Bundle every field
        // keeps its null default.
        arguments?.let {
            endpoint = it.getString("KEY_ENDPOINT")
            cookie = it.getString("KEY_Cookie")
            srcPortal = it.getString("KEY_SRC_PORTAL")
            versioneApp = it.getString("KEY_VERSIONE_APP")
            token = it.getString(tokenKey)
            codRdl = it.getString("codRdl")
            trimestre = it.getString("trimestre")
            anno = it.getString("anno")
        }
        // The load starts before any view exists, which is why showList has to cope with a null
        // binding.
        loadTask = LoadActiveEmploymentTask().execute()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // binding is non-null only between onCreateView and onDestroyView; the !! uses here and in
        // onViewCreated depend on that window.
        binding = ListLayoutBinding.inflateList(inflater, container)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so that the retained fragment does not keep the destroyed view hierarchy alive.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding!!.scrollView as TextView).text = getString(R.string.pagamentild_rapporti_di_lavoro_attivi)
        (binding!!.listView as ListView).onItemClickListener = ItemClickDispatcher(this, 7)
        // After the view is recreated, loaded results are shown again without a new request.
        // Because showList runs again, a preselected relationship is delivered to the listener
        // again if codRdl were kept, so it is cleared after the first delivery.
        rapporti?.let {
            if (it.size > 0) {
                showList(it)
            }
        }
    }

    /**
     * Puts the relationships into a new adapter and, while codRdl is set, hands the matching one
     * to the listener. The ArrayList cast holds for the callers here, which pass the rapporti
     * field.
     */
    fun showList(rapporti: List<RapportoSollaNex>) {
        // The load may end after the view was destroyed: onViewCreated shows the list again.
        if (binding == null) return
        // Without an attached activity, nothing is shown and codRdl is kept for a later call.
        activity?.let {
            adapter = RapportiLavoroAdapter(it, rapporti as ArrayList<RapportoSollaNex>, false)
            (binding!!.listView as ListView).adapter = adapter
            if (!codRdl.isNullOrEmpty()) {
                // a preselected relationship is opened directly
                // A code that none of the loaded relationships has leaves the list shown.
                if (rapporti.none { it.codiceRapporto == codRdl }) return@let
                // The none check above ensures find has a match, so this cast does not fail.
                // Example: codRdl "A2" with codes ["A1", "A2"] makes none false, and find returns
                // the second entry, which is then sent as JSON.
                val r = rapporti.find { it.codiceRapporto == codRdl } as RapportoSollaNex
                val rapportoJson = Gson().toJson(r)
                val datoreJson = Gson().toJson(datiDatore)
                // token!! throws when the arguments carried no token; datiDatore is not null here,
                // because onPostExecute only calls showList when an employer was parsed.
                listener?.onRapportoSelected(rapportoJson, datoreJson, token!!, trimestre, anno)
                codRdl = null
            }
        }
    }

    /**
     * Runs one request. The flags it sets in doInBackground are read in onPostExecute, which
     * reacts to the first one that is set, in the order hasError, sessionExpired, hasParseError.
     */
    private inner class LoadActiveEmploymentTask : AsyncTask<Unit, Unit, Unit>() {
        private var response: String? = null
        private var handler = RapportiLavoroAttiviHandler()
        private var segnalazione = Segnalazione()
        private var hasError = false
        private var sessionExpired = false
        private var hasParseError = false

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            activity?.let {
                // The tag lets onPostExecute find and remove this dialog once the request
                // finishes.
                val dialog = ProgressDialogFragment.newInstance(it, loadTask, getString(R.string.caricamento), false)
                        dialog.show(it.supportFragmentManager, "progressDialogFragmentForTask")
            }
            // A fresh handler for each run, so nothing parsed by an earlier run is mixed into the
            // new result.
            handler = RapportiLavoroAttiviHandler()
        }

        override fun doInBackground(vararg params: Unit?): Unit? {
            Log.d(logTag, "doInBackground")

            try {
                // Cancellation is checked before the request and again before parsing, so a task
                // cancelled mid-request skips the parse.
                if (!isCancelled) {
                    val params: MutableMap<String, String> = HashMap()
                    // A missing token is sent as an empty value instead of failing.
                    params["token"] = token ?: ""
                    response = HttpRequests.postForm(endpoint, params, cookie, versioneApp, srcPortal)
                    if (!isCancelled) {
                        HttpRequests.parseXml(response, handler)
                    }
                }
            } catch (e: IOException) {
                // Network failures lead to the generic error dialog.
                response = ""
                hasError = true
                Log.e(logTag, "IOException", e)
            } catch (e: SAXException) {

                // The reply did not fit the expected data. It is parsed again as a report; if that
                // works, the report's description is shown, and if it also fails, hasError is set
                // as well, so the generic dialog takes priority.
                hasParseError = true
                try {
                    // the response may be an error report instead of the expected data
                    val reportHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(response, reportHandler)
                    segnalazione = reportHandler.report
                } catch (reportError: Exception) {
                    hasError = true
                    Log.e(logTag, "Exception1", reportError)
                }
                Log.e(logTag, "SAXException", e)
            } catch (e: ResponseException) {
                // The session-expired dialog is shown for this case.
                sessionExpired = true
                Log.e(logTag, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                response = ""
                hasError = true
                Log.e(logTag, "Exception", e)
            }
            return Unit
        }

        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)

            Log.d(
                logTag, "onPostExecute"
            )
            // When the fragment is detached, no dialog is shown and the parsed results are not
            // stored.
            activity?.let {
                it.supportFragmentManager.beginTransaction().apply {
                    val frag =
                        it.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                    // The removal is committed only when the progress dialog is still present.
                    frag?.let { remove(it).commit() }
                }

                if (hasError) {
                    val listener = DialogActionListener(it, this@ActiveEmploymentFragment, 2)
                    val title = it.getString(R.string.attenzione)
                    val message = it.getString(R.string.MessageDialogError)
                    MaterialAlertDialogBuilder(it)
                        .setTitle(title)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("Ok", listener)
                        .show()
                }
                else if (sessionExpired) {
                    AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS).apply {
                        setTitle(R.string.attenzione)
                            .setMessage(R.string.sessione_utente_terminata)
                            .setPositiveButton(android.R.string.ok,
                                    DialogClickListener(28, this@ActiveEmploymentFragment))
                            .show()
                    }
                } else if (hasParseError) {
                    val message = segnalazione.descrizione
                    val listener = AlertButtonListener(it, 19, this@ActiveEmploymentFragment)
                    val title = it.getString(R.string.attenzione)
                    // When the report has no description, the generic error text is used instead.
                    val msg = message ?: it.getString(R.string.MessageDialogError)
                    MaterialAlertDialogBuilder(it)
                        .setTitle(title)
                        .setMessage(msg)
                        .setCancelable(false)
                        .setPositiveButton("Ok", listener)
                        .show()
                } else {
                    // The results are stored before anything is shown, so onViewCreated can redraw
                    // them if the view is recreated.
                    rapporti = handler.rapporti
                    datiDatore = handler.datore
                    val title = getString(R.string.attenzione)
                    val message = getString(R.string.msg_errore_generico)
                    val listener = DialogClickHandler3(it, 17, this@ActiveEmploymentFragment)
                    val msg = if (title != null) title else it.getString(R.string.attenzione)
                    val msg2 = if (message != null) message else it.getString(R.string.MessageDialogError)
                    // Built ahead of time but shown only when there is nothing to list.
                    val dialog = MaterialAlertDialogBuilder(it)
                        .setTitle(msg)
                        .setMessage(msg2)
                        .setCancelable(false)
                        .setPositiveButton("Ok", listener)
                        .create().apply {
                            setCancelable(false)
                        }
                    rapporti?.let {
                        // An employer is required as well. Example: three relationships with
                        // datore null show this dialog, not the list.
                        if (it.size == 0 || datiDatore == null) {
                            dialog.show()
                        } else {
                            showList(it)
                        }
                    } ?: run {
                        dialog.show()
                    }
                }
            }
        }

        /**
         * After cancellation AsyncTask does not call onPostExecute, so none of the result handling
         * above runs.
         */
        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }
    }

    companion object {

        /**
         * Writes each value under the same key that onCreate reads it from; null values are stored
         * as absent strings.
         */
        fun newInstance(
            endpoint: String?,
            cookie: String?,
            versioneApp: String?,
            srcPortal: String,
            token: String?,
            codRdl: String?,
            trimestre: String?,
            anno: String?
        ): ActiveEmploymentFragment {
            val fragment = ActiveEmploymentFragment()
            val args = Bundle()
            args.apply {

                putString("KEY_ENDPOINT", endpoint)
                putString("KEY_Cookie", cookie)
                putString("KEY_SRC_PORTAL", srcPortal)
                putString("KEY_VERSIONE_APP", versioneApp)
                putString(fragment.tokenKey, token)
                putString("codRdl", codRdl)
                putString("trimestre", trimestre)
                putString("anno", anno)
            }
            fragment.arguments = args
            return fragment
        }
    }

    /** The factory under the name the payments activity calls. */
    object ActiveEmploymentArgs {
        fun newInstance(endpoint: String?, cookie: String?, versioneApp: String?, srcPortal: String,
                        token: String?, codRdl: String?, trimestre: String?, anno: String?): ActiveEmploymentFragment =
            ActiveEmploymentFragment.newInstance(endpoint, cookie, versioneApp, srcPortal, token, codRdl, trimestre, anno)
    }
}
