/*
 * Retained fragment that posts a service and method name to a form endpoint in the background,
 * parses the XML reply into a service description, and shows that description with a button.
 * onCreate copies the arguments written by newInstance into fields and starts ServiceCallTask
 * straight away. The task shows a progress dialog, runs the request off the main thread, then
 * removes the dialog and either shows an alert for the failure it recorded or stores result and
 * binds it. The task can finish before or after the view exists, so both onViewCreated and
 * onPostExecute call bindResultView, which does nothing while no view is bound. The host activity
 * must implement OnAvantiListener.
 */
package ape.ui

import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.dialog.DialogClickHandler
import app.dialog.DialogClickListener2
import app.dialog2.DialogClickListener
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.network.StringUtils
import app.ui.binding.ListItemBinding
import app.ui.clicks.ClickDispatcher
import torlania.DescrizioneServizioVO
import torlania.ProvinciaVO
import torlania.StatoVO
import ape.parsing.InformativaHandler
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import java.io.IOException
import org.xml.sax.SAXException

class ServiceCallFragment : SecureCacheFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever the fragment has no
     * view; bindResultView checks this before touching any view.
     */
    private var binding: ListItemBinding? = null

    private val TAG = ServiceCallFragment::class.java.simpleName

    /**
     * Assigned from the host context in onAttach; a host that is not an OnAvantiListener makes
     * attaching fail.
     */
    var listener: ServiceCallFragment.OnAvantiListener? = null

    /**
     * Request settings copied from the arguments in onCreate. Each key must hold a non-null
     * string, cookie included, or the !! there throws. If there are no arguments at all, these
     * stay null and the !! in doInBackground throws instead; the task's last catch then turns that
     * into errorFlag.
     */
    private var endpoint: String? = null
    private var cookie: String? = null
    private var srcPortal: String? = null
    private var appVersion: String? = null
    private var methodName: String? = null
    private var serviceName: String? = null

    /**
     * Handle returned by execute(); it is passed to the progress dialog factory in onPreExecute.
     */
    private var serviceTask: AsyncTask<Unit, Unit, Unit>? = null

    private val KEY_METODO = "KEY_METODO"
    private val KEY_SERVIZIO = "KEY_SERVIZIO"

    /**
     * Filled from the parser in onPostExecute on success. Because the instance is retained, the
     * value survives a configuration change, and onViewCreated rebinds it to the new view.
     */
    var result: DescrizioneServizioVO? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // The cast is the only check on the host; the rethrown exception names the context so
            // the failing activity shows in the crash.
            listener = context as ServiceCallFragment.OnAvantiListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnAvantiListener")
        }
    }

    /**
     * Because retainInstance is true, onCreate does not run again when the activity is recreated,
     * so the request is sent once per fragment instance and not again on each rotation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate")

        // RETAIN THIS FRAGMENT!
        retainInstance = true

        val extras = arguments
        if (extras != null) {
            endpoint = extras.getString("KEY_ENDPOINT")!!
            cookie = extras.getString("KEY_Cookie")!!
            srcPortal = extras.getString("KEY_SRC_PORTAL")!!
            appVersion = extras.getString("KEY_VERSIONE_APP")!!
            methodName = extras.getString(KEY_METODO)!!
            serviceName = extras.getString(KEY_SERVIZIO)!!
        }

        // SERVIZIO
        serviceTask = ServiceCallTask().execute()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ListItemBinding.inflateServiceDescription(inflater, container)
        return binding!!.rootLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Covers a view created after the task has already finished, for example after a rotation:
     * result is already set, so it is bound here instead of in onPostExecute.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (result != null) {
            bindResultView()
        }
    }

    /**
     * Safe to call at any time. It needs both a live binding and a result, and a missing
     * description falls back to the R.string.nd text through StringUtils.valueOrDefault. The first
     * view in the binding must be a Button, or the cast throws.
     */
    private fun bindResultView() {
        if (binding == null) return
        if (result != null) {
            binding!!.descriptionText.text = StringUtils.valueOrDefault(activity, result?.description, getString(R.string.nd))
            val avantiButton = binding!!.firstView as Button
            avantiButton.setOnClickListener(ClickDispatcher(10, this))
        }
    }

    /**
     * Contract the host must implement; onAttach enforces it by casting.
     */
    interface OnAvantiListener {
        fun onAvanti(
            listaDebiti: ArrayList<StatoVO?>?,
            listaFinanziamenti: ArrayList<ProvinciaVO?>?,
            listaGestione: ArrayList<*>?,
            minDate: String?,
            maxDate: String?,
            tassoInteresse: String?,
            notaValue: String?,
            intestazione: String?,
            informativaCalcolaRata: String?,
            descrizioneServizio: String?,
            informativaFinanzSupplementare: String?,
            informativaRiepilogo: String?
        )
    }

    /**
     * Runs the request once. doInBackground records the outcome in the flags and fields below, and
     * onPostExecute reads them on the main thread to choose one dialog or the result view.
     */
    inner class ServiceCallTask : AsyncTask<Unit, Unit, Unit>() {

        /**
         * At most one catch block runs, but the SAX path can set both parseErrorFlag and
         * errorFlag. onPostExecute checks errorFlag first, so in that case the generic error
         * dialog wins.
         */
        private var errorFlag: Boolean = false
        private var parseErrorFlag: Boolean = false
        private var sessionExpiredFlag: Boolean = false
        private var responseBody: String? = null
        /**
         * Starts empty and is replaced only when a reply that failed to parse as a service
         * description does parse as a report.
         */
        private var report = Segnalazione()
        private var handler: InformativaHandler = InformativaHandler()

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(TAG, "onPreExecute")
            val fragActivity = activity
            if (fragActivity != null) {
                // START
                ProgressDialogFragment.Factory
                    .newInstance(fragActivity, serviceTask, getString(R.string.caricamento), true)
                    .show(fragActivity.supportFragmentManager, "progressDialogFragmentForTask")
            }

            // A fresh parser for each run, so nothing parsed earlier leaks into
            // handler.informativa.
            handler = InformativaHandler()
        }

        override fun doInBackground(vararg params: Unit) {
            Log.d(TAG, "doInBackground")
            try {
                // SICUREZZA: ANNULLO OPERAZIONE SE PRECEDENTEMENTE HA GIUNTO IL TASK
                if (isCancelled)
                    return

                // PARAMETRI SERVIZIO
                val parameters: HashMap<String, String> = HashMap()
                // The form sends the service and method names taken from the arguments. The !! on
                // these and on the endpoint, cookie, version and portal values throws
                // NullPointerException when those are null, and the final catch records that as
                // errorFlag.
                parameters.put("Servizio", serviceName!!)
                parameters.put("Metodo", methodName!!)

                // CALL SYNC
                responseBody = HttpRequests.postForm(endpoint!!, parameters, cookie!!, appVersion!!, srcPortal!!)

                // SICUREZZA: ANNULLO OPERAZIONE SE PRECEDENTEMENTE HA GIUNTO IL TASK
                if (!isCancelled) {
                    // PARSE RESPONSE
                    HttpRequests.parseXml(responseBody!!, handler)
                }

                // PIWIK
                HttpRequests.fetchEndpoint(activity, "piwik_ape_descrizione")
            } catch (e: IOException) {
                // A network failure clears the body and shows the generic error dialog.
                responseBody = ""
                errorFlag = true
                Log.e(TAG, "IOException", e)
            } catch (e: SAXException) {
                // The reply arrived but did not parse as a service description. The same body is
                // parsed again as a report so that its descrizione can become the dialog message.
                // If that second parse also throws, errorFlag is set as well.
                parseErrorFlag = true

                try {
                    // REPORT CALL SYNC
                    val handlerReport = ResponseXmlHandler()
                    HttpRequests.parseXml(responseBody!!, handlerReport)
                    report = handlerReport.report
                } catch (e1: Exception) {
                    errorFlag = true
                    Log.e(TAG, "Exception1", e1)
                }
                Log.e(TAG, "SAXException", e)
            } catch (e: ResponseException) {
                // Recorded as a session end, which onPostExecute reports with its own dialog.
                sessionExpiredFlag = true
                Log.e(TAG, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                // Any other failure, including a NullPointerException from a missing setting, ends
                // as the generic error dialog.
                responseBody = ""
                errorFlag = true
                Log.e(TAG, "Exception", e)
            }
        }

        /**
         * AsyncTask calls this instead of onPostExecute after a cancel, so neither a result nor an
         * error dialog appears.
         */
        override fun onCancelled() {
            super.onCancelled()
            Log.d(TAG, "onCancelled")
        }

        override fun onPostExecute(unit: Unit) {
            super.onPostExecute(unit)
            Log.d(TAG, "onPostExecute")
            // If the fragment is detached when the task ends, this whole block is skipped: no
            // dialog is touched, result stays null and nothing is bound later.
            val fragActivity = activity
            if (fragActivity != null) {
                // STOP
                val tx = fragActivity.supportFragmentManager.beginTransaction()
                // Finds the progress dialog by the same tag used in onPreExecute and removes it in
                // its own transaction.
                val prevPage = fragActivity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (prevPage != null) {
                    tx.remove(prevPage).commit()
                }

                // GESTIONE ESITO SERVIZIO
                if (errorFlag) {
                    // Outcomes are checked in a fixed order: errorFlag, then sessionExpiredFlag,
                    // then parseErrorFlag, then success. This dialog cannot be dismissed by back
                    // or an outside tap, so its Ok button (handler code 0) is the only way out.
                    val listener = ape.ui.DialogClickListener(fragActivity, this@ServiceCallFragment, 0)
                    val title = fragActivity.getString(R.string.attenzione)
                    val message = fragActivity.getString(R.string.MessageDialogError)
                    MaterialAlertDialogBuilder(fragActivity)
                        .setTitle(title)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("Ok", listener)
                        .show()
                } else if (sessionExpiredFlag) {
                    // The session-end dialog is built with the AppCompat builder and a custom
                    // style, and its Ok goes to DialogClickHandler with this fragment.
                    val builder = AlertDialog.Builder(this@ServiceCallFragment.requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                    builder.setTitle(R.string.attenzione)
                    builder.setMessage(R.string.sessione_utente_terminata)
                    builder.setPositiveButton(android.R.string.ok, DialogClickHandler(5, this@ServiceCallFragment))
                    builder.create().show()
                } else if (parseErrorFlag) {
                    // The server's own text wins when the report carried one. For example, a
                    // report with descrizione "X" shows "X", while a null descrizione shows the
                    // generic message.
                    val descrizione = report.descrizione
                    val listener = DialogClickListener2(fragActivity, 2, this@ServiceCallFragment)
                    val title = fragActivity.getString(R.string.attenzione)
                    val message = descrizione ?: fragActivity.getString(R.string.MessageDialogError)
                    MaterialAlertDialogBuilder(fragActivity)
                        .setTitle(title)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("Ok", listener)
                        .show()

                } else if (sessionExpiredFlag) {
                    val builder = AlertDialog.Builder(this@ServiceCallFragment.requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                    builder.setTitle(R.string.attenzione)
                    builder.setMessage(R.string.sessione_utente_terminata)
                    builder.setPositiveButton(android.R.string.ok, DialogClickListener(4, this@ServiceCallFragment))
                    builder.create().show()
                } else {
                    // U.I.
                    result = handler.informativa
                    // PAGE ERROR
                    if (result?.title.equals("", true) || result?.description.equals("", true)) {
                        // The null-safe equals treats a null receiver as unequal to "". So a null
                        // informativa, or one with a null title and description, skips this dialog
                        // and reaches bindResultView, which then shows nothing. Only an empty
                        // title or an empty description (compared ignoring case) shows the generic
                        // error.
                        val title = this@ServiceCallFragment.getString(R.string.attenzione)
                        val message = this@ServiceCallFragment.getString(R.string.msg_errore_generico)
                        val listener = ape.ui.DialogClickListener(fragActivity, this@ServiceCallFragment, 1)
                        val title1 = title ?: fragActivity.getString(R.string.attenzione)
                        val message1 = message ?: fragActivity.getString(R.string.MessageDialogError)
                        val b = MaterialAlertDialogBuilder(fragActivity)
                            .setTitle(title1)
                            .setMessage(message1)
                            .setCancelable(false)
                            .setPositiveButton("Ok", listener)
                            .create()
                        b.setCancelable(false)
                        b.show()
                    } else {
                        // If no view exists yet, binding is null and this returns; onViewCreated
                        // binds result once the view is created.
                        bindResultView()
                    }
                }
            }
        }
    }

    companion object {
        /** The first APE step: the service description from the gateway (arguments as onCreate reads them). */
        fun newInstance(endpoint: String, cookie: String?, srcPortal: String, appVersion: String, metodo: String, servizio: String) =
            ServiceCallFragment().apply {
                arguments = Bundle().apply {
                    // These key strings are repeated literally in onCreate, so renaming one means
                    // changing both places, including the mixed case of KEY_Cookie.
                    putString("KEY_ENDPOINT", endpoint)
                    putString("KEY_Cookie", cookie)
                    putString("KEY_SRC_PORTAL", srcPortal)
                    putString("KEY_VERSIONE_APP", appVersion)
                    putString(KEY_METODO, metodo)
                    putString(KEY_SERVIZIO, servizio)
                }
            }
    }
}
