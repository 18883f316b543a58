/*
 * Shows the list of rapporti for a service in notification management. On creation it reads
 * endpoints and session settings from its arguments and starts RapportiTask, which posts to the
 * first endpoint and parses the reply into a WorkRelationsHandler. On the UI thread, the task
 * stores the resulting RapportiVO and fills the list, or shows an error dialog. When servizio is
 * null, a second request goes to endpointGET and its reply is only parsed, not kept. The retained
 * instance keeps rapporti across view recreation, onViewCreated refills the list from it, and the
 * host must implement OnRapportiListener.
 */
package app.notifications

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
import app.model.notifications.RapportiVO
import app.notification.xml.WorkRelationsHandler
import app.ui.ItemClickDispatcher
import app.ui.notifications.NotificationsAdapter
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.ui.binding.ListLayoutBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import org.xml.sax.SAXException
import java.io.IOException
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException

class RapportiFragment : SecureCacheFragment() {

    private val tag = javaClass.simpleName
    val logTag: String = tag
    /**
     * Argument key for the service code; newInstance writes it on the new instance and onCreate
     * reads it back, so both sides share one key.
     */
    val servizioKey = "SERVIZIO"

    // BINDING
    private var _binding: ListLayoutBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * NullPointerException, hence the _binding check in populateList.
     */
    private val binding get() = _binding!!

    // OTHER
    private var loadTask: AsyncTask<Unit, Unit, Unit>? = null
    private var adapter: NotificationsAdapter? = null
    private var endpoint: String? = null
    /**
     * Second endpoint, requested only when servizio is null.
     */
    private var endpointGET: String? = null
    /**
     * Service code from the arguments; whether it is null decides if RapportiTask makes the second
     * request.
     */
    var servizio: String? = null
    private var cookie: String? = null
    private var appVersion: String? = null
    private var srcPortal: String? = null
    /**
     * Result of the last successful load; kept across view recreation because the instance is
     * retained.
     */
    private var rapporti: RapportiVO? = null
    var listener: OnRapportiListener? = null

    /**
     * Sets the title whenever a view exists, but attaches an adapter only when rapporti holds a
     * non-empty listaRapporti; the adapter receives the whole RapportiVO.
     */
    fun populateList() {
        // A task finishing while the view is gone leaves the list to onViewCreated.
        if (_binding == null) return
        (binding.scrollView as TextView).text = resources.getString(R.string.gestionenotifiche_listarapporti_titolo)

        if (rapporti != null && rapporti?.listaRapporti != null) {
            if (rapporti?.listaRapporti?.size!! > 0) {
                adapter = NotificationsAdapter(requireActivity(), rapporti!!)
                (binding.listView as ListView).adapter = adapter
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast either succeeds or throws ClassCastException, so attach fails at once for a
        // host that does not implement OnRapportiListener.
        listener = try {
            context as OnRapportiListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnListaRapportiGSListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(tag, "onCreate")
        // Keeps this instance across configuration changes, so the load runs once while views are
        // rebuilt, and rapporti carries the result over.
        retainInstance = true

        // All six keys must hold non-null strings, or the !! throws NullPointerException here;
        // newInstance writes exactly these keys.
        arguments?.run {
            endpoint = getString("KEY_ENDPOINT")!!
            endpointGET = getString("KEY_ENDPOINT_1")!!
            cookie = getString("KEY_Cookie")!!
            srcPortal = getString("KEY_SRC_PORTAL")!!
            appVersion = getString("KEY_VERSIONE_APP")!!
            servizio = getString(servizioKey)!!
        }

        // The task reads the fields assigned above, so they must be set before it starts.
        loadTask = RapportiTask(this).execute()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = ListLayoutBinding.inflateListLayout(inflater, container)
        return binding.rootLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding.listView as ListView).onItemClickListener = ItemClickDispatcher(this, 5)
        // Covers a task that finished while no view existed: populateList returned early then, so
        // the stored rapporti are shown now.
        if (rapporti != null) {
            if (rapporti?.listaRapporti != null) {
                if (rapporti?.listaRapporti?.size!! > 0) {
                    populateList()
                }
            }
        }
    }

    interface OnRapportiListener {
        fun onRapportoSelected(codiceServizio: String?, codiceRapporto: String)
    }

    /**
     * Inside apply, servizioKey resolves to the property of the new instance, the same one
     * onCreate reads.
     */
    companion object RapportiFragmentFactory {

        @JvmStatic
        fun newInstance(servizio: String?, endpoint: String?, endpoint1: String?, cookie: String?, versione: String?, srcPortal: String) =
            RapportiFragment().apply {
                arguments = Bundle().apply {
                    putString(servizioKey, servizio)
                    putString("KEY_ENDPOINT", endpoint)
                    putString("KEY_ENDPOINT_1", endpoint1)
                    putString("KEY_Cookie", cookie)
                    putString("KEY_SRC_PORTAL", srcPortal)
                    putString("KEY_VERSIONE_APP", versione)
                }
            }
    }

    /**
     * Runs the load off the main thread. onPreExecute shows a progress dialog, doInBackground
     * fetches and parses, and onPostExecute removes the dialog and picks the outcome from the
     * flags set in the background.
     */
    class RapportiTask(private val fragment: RapportiFragment) : AsyncTask<Unit, Unit, Unit>() {

        private var result = WorkRelationsHandler()
        /**
         * Error report read from a reply that fails to parse.
         */
        private var segnalazione = Segnalazione()
        private var response: String? = null
        /**
         * Outcome flags written in doInBackground and read in onPostExecute; the SAX branch can
         * set hasError as well.
         */
        private var hasError = false
        private var hasSaxError = false
        private var sessionExpired = false

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(fragment.tag, "onPreExecute")

            fragment.activity?.let {
                // The dialog receives this task and is shown under the tag that onPostExecute
                // looks up to remove it; without an activity no dialog appears.
                val loadDialog = ProgressDialogFragment.Factory.newInstance(
                    it,
                    this,
                    fragment.getString(R.string.caricamento),
                    false
                )
                loadDialog.show(it.supportFragmentManager, "progressDialogFragmentForTask")
            }

            // Starts from an empty handler before the background parse fills it.
            result = WorkRelationsHandler()
        }

        override fun doInBackground(vararg params: Unit) {
            Log.d(fragment.tag, "doInBackground")
            try {
                // Cancellation is checked before the first request and before each parse;
                // fetchEndpoint and the second request are not guarded by it.
                if (!isCancelled) {
                    // One empty map serves as the form body for both requests.
                    val requestParams = HashMap<String, String>()
                    response = HttpRequests.postForm(fragment.endpoint!!, requestParams, fragment.cookie!!, fragment.appVersion!!, fragment.srcPortal!!)
                    if (!isCancelled) HttpRequests.parseXml(response!!, result)
                    // Called with a fixed key; reached only when the first request and parse did
                    // not throw.
                    HttpRequests.fetchEndpoint(fragment.activity, "piwik_gestionenotifiche_dratavia_scadenza_lista_rapporti")
                    // Without a selected service the second endpoint is queried as well
                    if (fragment.servizio == null) {
                        // The second reply replaces response, so an error report after a SAX
                        // failure here is read from this reply.
                        response = HttpRequests.postForm(fragment.endpointGET!!, requestParams, fragment.cookie!!, fragment.appVersion!!, fragment.srcPortal!!)
                        // A DefaultHandler ignores all content, so this parse only raises
                        // SAXException when the reply is not well-formed XML; nothing from it is
                        // stored.
                        if (!isCancelled) HttpRequests.parseXml(response!!, org.xml.sax.helpers.DefaultHandler())
                    }
                }
            } catch (e: IOException) {
                // A network failure leaves an empty response and leads to the generic error
                // dialog.
                response = ""
                hasError = true
                Log.e(fragment.tag, "IOException", e)
            } catch (e: SAXException) {
                // The reply is parsed again as an error report whose descrizione becomes the
                // dialog message; if that parse fails too, hasError is set and the generic message
                // wins.
                hasSaxError = true
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(response!!, handler)
                    segnalazione = handler.report
                } catch (e: Exception) {
                    hasError = true
                    Log.e(fragment.tag, "Exception1", e)
                }
                Log.e(fragment.tag, "SAXException", e)
            } catch (e: ResponseException) {
                // Treated as an ended session: the dialog shown for it closes the activity once
                // the user confirms.
                sessionExpired = true
                Log.e(fragment.tag, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                response = ""
                hasError = true
                Log.e(fragment.tag, "Exception", e)
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(fragment.tag, "onCancelled")
        }

        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            Log.d(fragment.tag, "onPostExecute")

            // If the fragment is detached nothing happens: the progress dialog stays, no message
            // appears and rapporti is not stored.
            fragment.activity?.let {
                val fragmentManager = it.supportFragmentManager
                val fragmentTransaction = fragmentManager.beginTransaction()

                // commitAllowingStateLoss lets the removal go through after the activity has saved
                // its state, where a plain commit would throw IllegalStateException.
                it.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")?.run {
                    fragmentTransaction.remove(this)
                    fragmentTransaction.commitAllowingStateLoss()
                }

                // Flags are checked in this order, so hasError wins over the others; for example a
                // failed report parse sets hasSaxError and hasError and shows the generic error.
                if (hasError) {
                    MaterialAlertDialogBuilder(it, 0)
                        .setTitle(it.getString(R.string.attenzione))
                        .setMessage(it.getString(R.string.MessageDialogError))
                        .setCancelable(false)
                        .setPositiveButton("Ok") { DialogListener, _ ->
                            DialogListener.dismiss()
                        }
                        .create()
                        .show()
                } else if (sessionExpired) {
                    // This dialog's OK button finishes the hosting activity instead of only
                    // dismissing.
                    AlertDialog.Builder(
                        fragment.requireActivity(),
                        R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
                    ).apply {
                        setTitle(R.string.attenzione)
                        setMessage(R.string.sessione_utente_terminata)
                        setPositiveButton(android.R.string.ok) { _, _ ->
                            fragment.requireActivity().finish()
                        }
                    }.show()
                } else if (hasSaxError) {
                    // Falls back to the generic message when the report has no descrizione.
                    val msg = segnalazione.descrizione
                    MaterialAlertDialogBuilder(it, 0)
                        .setTitle(it.getString(R.string.attenzione))
                        .setMessage(msg ?: it.getString(R.string.MessageDialogError))
                        .setCancelable(false)
                        .setPositiveButton("Ok") { DialogListener, _ ->
                            DialogListener.dismiss()
                        }
                        .create()
                        .show()
                } else {
                    // this.result is the handler field, not the Unit parameter. Only a null
                    // RapportiVO counts as an error here: an empty listaRapporti is stored, and
                    // populateList then sets the title but attaches no adapter.
                    fragment.rapporti = this.result.result
                    if (fragment.rapporti == null) {
                        val title = fragment.getString(R.string.attenzione)
                        val message = fragment.getString(R.string.msg_errore_generico)
                        MaterialAlertDialogBuilder(it, 0)
                            .setTitle(title)
                            .setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton("Ok") { DialogListener, _ ->
                                DialogListener.dismiss()
                            }
                            .create()
                            .let { alertDialog ->
                                alertDialog.setCancelable(false)
                                alertDialog.show()
                            }
                    } else {
                        fragment.populateList()
                    }
                }
            }
        }
    }

}
