/*
 * Loads the ceased work relationships for one relationship code and shows them in a list. The
 * factory object stores the code, token and connection settings in the arguments Bundle, and
 * onCreate reads them and starts LoadCeasedEmploymentTask. The task posts codiceRapportoLavoro and
 * the token and parses the XML reply with RapportiLavoroCessatiHandler. onPostExecute then removes
 * the progress dialog and shows an error dialog or the list. Unlike the active list, this screen
 * has no preselection, and a non-empty list is shown even when no employer was parsed.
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
import app.descrizione.DialogClickListener
import app.dialog.AlertButtonListener
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.pagamenti.RapportiLavoroCessatiHandler
import app.melbelor.DialogClickHandler3
import app.melbelor.DialogClickListener3
import app.ui.ItemClickListener
import app.ui.binding.ListLayoutBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.pagamentold.model.DatiDatoreSollaNex
import it.inps.mobile.app.servizi.pagamentold.model.RapportoSollaNex
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.util.HashMap
import sollanex.adapter.RapportiLavoroAdapter
import org.xml.sax.SAXException

class CeasedEmploymentFragment : SecureCacheFragment() {
    val logTag = CeasedEmploymentFragment::class.java.simpleName
    /**
     * Bundle key for the relationship code, shared by the factory and onCreate through the
     * fragment's own field.
     */
    private val codiceKey = "CODICE"
    private val tokenKey = "TOKEN"

    private var binding: ListLayoutBinding? = null
    private var loadTask: AsyncTask<Unit, Unit, Unit>? = null
    /**
     * Assigned in onAttach; in this file it is only stored there and never called.
     */
    var listener: CeasedEmploymentListener? = null

    /**
     * Sent as codiceRapportoLavoro; it must be present when the task runs, or the request is never
     * made.
     */
    private var codiceRapporto: String? = null
    private var endpoint: String? = null
    private var cookie: String? = null
    private var versioneApp: String? = null
    private var srcPortal: String? = null
    private var rapporti: ArrayList<RapportoSollaNex>? = null
    private var adapter: RapportiLavoroAdapter? = null
    /**
     * Stored from the handler after a load, but it is not needed to show the list.
     */
    var datiDatore: DatiDatoreSollaNex? = null
    var token: String? = null

    interface CeasedEmploymentListener {
        fun onRapportoSelected(codiceRapporto: String, token: String, origin: String)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails at attach time when the host does not implement CeasedEmploymentListener.
        listener = if (context is CeasedEmploymentListener) {
            context
        } else {
            throw ClassCastException("$context must implement OnPagamentiLDListaRapportiListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(logTag, "onCreate")
        // The retained instance keeps the loaded list and task across configuration changes, and
        // onCreate, which starts the request, does not run again.
        retainInstance = true
        arguments?.let {
            endpoint = it.getString("KEY_ENDPOINT")
            cookie = it.getString("KEY_Cookie")
            srcPortal = it.getString("KEY_SRC_PORTAL")
            versioneApp = it.getString("KEY_VERSIONE_APP")
            codiceRapporto = it.getString(codiceKey)
            token = it.getString(tokenKey)
        }
        // Starts the load before any view exists; showList therefore tolerates a missing binding.
        loadTask = LoadCeasedEmploymentTask().execute()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ListLayoutBinding.inflateList(inflater, container)
        // binding is valid only until onDestroyView; the !! uses in onViewCreated depend on that.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released so the retained fragment does not hold the old views.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding!!.scrollView as TextView).text = getString(R.string.pagamentild_rapporti_di_lavoro_cessati)
        (binding!!.listView as ListView).setOnItemClickListener(ItemClickListener(this, 9))
        // Redraws results kept by the retained instance after the view is recreated, without a new
        // request.
        rapporti?.let {
            if (it.size > 0) showList(it)
        }
    }

    /**
     * The safe calls let this run after the view is gone: the adapter is still built but attached
     * to nothing, and onViewCreated attaches a new one later.
     */
    fun showList(rapporti: List<RapportoSollaNex>) {
        activity?.let {
            adapter = RapportiLavoroAdapter(it, rapporti as ArrayList<RapportoSollaNex>, true)
            (binding?.listView as? ListView)?.adapter = adapter
        }
    }

    /**
     * Uses the same flag scheme as the active list: onPostExecute acts on the first flag set, in
     * the order hasError, sessionExpired, hasParseError.
     */
    inner class LoadCeasedEmploymentTask : AsyncTask<Unit, Unit, Unit>() {
        private var response: String? = null
        private var handler = RapportiLavoroCessatiHandler()
        private var segnalazione = Segnalazione()
        private var hasError = false
        private var sessionExpired = false
        private var hasParseError = false

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            activity?.apply {
                val dialog =
                    ProgressDialogFragment.newInstance(this, loadTask, getString(R.string.caricamento), false)
                dialog.show(supportFragmentManager, "progressDialogFragmentForTask")
            }
            // A new handler for each run keeps results from an earlier run out of this one.
            handler = RapportiLavoroCessatiHandler()
        }

        override fun doInBackground(vararg params: Unit?): Unit? {
            Log.d(logTag, "doInBackground")
            try {
                if (!isCancelled) {
                    val params: MutableMap<String, String> = HashMap()
                    // A null code or token throws NullPointerException here. The final catch block
                    // handles it, so the user sees the generic error dialog and no request is
                    // sent.
                    params.put("codiceRapportoLavoro", codiceRapporto!!)
                    params.put("token", token!!)
                    response = HttpRequests.postForm(endpoint, params, cookie, versioneApp, srcPortal)
                    if (!isCancelled) {
                        HttpRequests.parseXml(response, handler)
                    }
                }
            } catch (e: IOException) {
                response = ""
                hasError = true
                Log.e(logTag, "IOException", e)
            } catch (e: SAXException) {
                // The reply is parsed again as a report. Its description is shown on success, and
                // if that parse also fails, hasError overrides the case.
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
                // Leads to the session-expired dialog.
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

            Log.d(logTag, "onPostExecute")
            // A detached fragment gets neither dialogs nor stored results.
            activity?.let {
                it.supportFragmentManager.beginTransaction().apply {
                    val frag =
                        it.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                    // Commits the removal only when the progress dialog can still be found.
                    frag?.let { remove(it).commit() }
                }

                if (hasError) {
                    val listener = DialogClickHandler3(it, 16, this@CeasedEmploymentFragment)
                    val title = it.getString(R.string.attenzione)
                    val message = it.getString(R.string.MessageDialogError)
                    MaterialAlertDialogBuilder(it)
                        .setTitle(title)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("Ok", listener)
                        .show()
                } else if (sessionExpired) {
                    AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS).apply {
                        this.setTitle(R.string.attenzione)
                            .setMessage(R.string.sessione_utente_terminata)
                            .setPositiveButton(
                                android.R.string.ok,
                                DialogClickListener(1, this@CeasedEmploymentFragment)
                            )
                            .show()
                    }
                } else if (hasParseError) {
                    val message = segnalazione.descrizione
                    val listener = DialogClickListener3(it, 16, this@CeasedEmploymentFragment)
                    val title = it.getString(R.string.attenzione)
                    // Falls back to the generic error text when the report carries no description.
                    val msg = message ?: it.getString(R.string.MessageDialogError)
                    MaterialAlertDialogBuilder(it)
                        .setTitle(title)
                        .setMessage(msg)
                        .setCancelable(false)
                        .setPositiveButton("Ok", listener)
                        .show()
                } else {
                    // Stored first so a later onViewCreated can redraw the list.
                    rapporti = handler.rapporti
                    datiDatore = handler.datore
                    val title = getString(R.string.attenzione)
                    val message = getString(R.string.msg_errore_generico)
                    val listener = AlertButtonListener(it, 18, this@CeasedEmploymentFragment)
                    val msg = if (title != null) title else it.getString(R.string.attenzione)
                    val msg2 = if (message != null) message else it.getString(R.string.MessageDialogError)
                    val dialog = MaterialAlertDialogBuilder(it)
                        .setTitle(msg)
                        .setMessage(msg2)
                        .setCancelable(false)
                        .setPositiveButton("Ok", listener)
                        .create().apply {
                            setCancelable(false)
                        }
                    rapporti?.let {
                        // Only emptiness is checked. Example: two relationships with datore null
                        // still go to showList.
                        if (it.size == 0) {
                            dialog.show()
                        } else {
                            showList(it)
                        }
                    } ?: run { dialog.show() }

                }
            }
        }

        /**
         * Once cancelled, onPostExecute is skipped, so no result handling or dialog removal
         * happens in this task.
         */
        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }
    }

    /** Builds the screen with the keys onCreate reads (the relation code under CODICE). */
    object CeasedEmploymentFragmentFactory {
        /**
         * The parameters come in a different order from the active list's factory: the code comes
         * first and srcPortal before versioneApp, and the token must not be null.
         */
        fun newInstance(codiceRapporto: String?, endpoint: String?, cookie: String?, srcPortal: String?,
                        versioneApp: String?, token: String): CeasedEmploymentFragment {
            val fragment = CeasedEmploymentFragment()
            val args = Bundle()
            args.putString("KEY_ENDPOINT", endpoint)
            args.putString("KEY_Cookie", cookie)
            args.putString("KEY_SRC_PORTAL", srcPortal)
            args.putString("KEY_VERSIONE_APP", versioneApp)
            args.putString(fragment.codiceKey, codiceRapporto)
            args.putString(fragment.tokenKey, token)
            fragment.arguments = args
            return fragment
        }
    }
}
