/*
 * Shows a contract-type screen whose service description is loaded from a server endpoint when the
 * fragment is created. onCreate reads the endpoint, cookie, source portal and app version from the
 * arguments and starts ContractTypeLoadTask. The task's onPreExecute shows a tagged progress
 * dialog, doInBackground posts the form and parses the XML reply off the main thread, and
 * onPostExecute removes that dialog and then either fills the description text or shows an alert
 * dialog. The instance is retained and the task may finish before or after the view exists, so the
 * loaded description is kept in descrizione and applied again in onViewCreated. The host context
 * must implement OnTipoContrattoListener.
 */
package app.simulation

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.app.AlertDialog
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatTextView
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.clicks2.ClickDispatcher
import app.clicks2.DialogActionListener
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.SessioneUtenteTerminataException
import app.britefen.DialogClickListener
import app.britefen.DispatchingClickListener
import app.britefen.ErrorDialogClickListener2
import app.britefen.MultiDialogClickListener
import app.ui.binding.ContractTypeBinding
import app.xml4.ContractTypeWarningHandler
import androidx.viewbinding.ViewBindings
import it.inps.mobile.app.model.DescrizioneServizio
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.util.HashMap
import org.xml.sax.SAXException

class ContractTypeFragment : SecureCacheFragment() {
    val logTag: String = ContractTypeFragment::class.java.simpleName
    // The log tag under the name the shared dialog listeners read.
    val TAG: String get() = logTag

    /**
     * Connection values copied from the arguments in onCreate and passed unchanged to
     * HttpRequests.postForm; they stay null when the fragment has no arguments bundle.
     */
    var endpoint: String? = null
    var cookie: String? = null
    var srcPortal:String? = null
    var appVersion:String? = null

    /**
     * Non-null only between onCreateView and onDestroyView, so callbacks that can run without a
     * view, such as onPostExecute, must check it first.
     */
    var binding: ContractTypeBinding? = null

    /**
     * Service description stored by onPostExecute on a successful load even when no view exists
     * yet, so onViewCreated can show it once the view is created.
     */
    var descrizione: DescrizioneServizio? = null

    /**
     * Localized labels for the two contract durations, resolved in onCreate; tipiContratto holds
     * them in the order fixed-term, then open-ended.
     */
    var tempoDeterminato: String? = null
    var tempoIndeterminato: String? = null
    var tipiContratto: Array<String>? = null

    /**
     * Task started in onCreate; with retainInstance set, it lives on with this instance across
     * configuration changes.
     */
    var loadTask: AsyncTask<Unit, Unit, Unit>? = null
    var listener: OnTipoContrattoListener? = null
    val DrawerContract = ContractTypeFragment::class.java.simpleName
    /**
     * Fails at attach time: a host that does not implement OnTipoContrattoListener gets a
     * ClassCastException naming the context.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            listener = context as OnTipoContrattoListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnTipoContrattoListener")
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(DrawerContract, "onCreate")

        // Keeps this instance, its fields and the running task across configuration changes, so
        // only the view is rebuilt and onCreate does not start a second load.
        retainInstance = true

        // When arguments exist, every key must be present: the !! turns a missing string into a
        // NullPointerException before the task starts.
        arguments?.let { args ->
            endpoint  = args.getString("KEY_ENDPOINT")!!
            cookie = args.getString("KEY_Cookie")!!
            srcPortal= args.getString("KEY_SRC_PORTAL")!!
            appVersion= args.getString("KEY_VERSIONE_APP")!!
        }

        tempoDeterminato = getString(R.string.sim_cal_contr_dom_tempo_determinato)
        tempoIndeterminato = getString(R.string.sim_cal_contr_dom_tempo_indeterminato)
        tipiContratto = arrayOf(tempoDeterminato!!, tempoIndeterminato!!)

        // execute() runs onPreExecute on this thread before it returns, then doInBackground on a
        // worker thread.
        loadTask = ContractTypeLoadTask().execute()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

       val view = inflater.inflate(R.layout.simulazionecalcolo_tipocontratto, container, false)
       val root = view as LinearLayout

       // the first missing view aborts with its resource name
       var id = R.id.btn_1
       val button = ViewBindings.findChildViewById(view, R.id.btn_1) as Button?
       if (button != null) {
           id = R.id.editText1
           val editText = ViewBindings.findChildViewById(view, R.id.editText1) as EditText?
           if (editText != null) {
               id = R.id.relative_container
               val relativeContainer = ViewBindings.findChildViewById(view, R.id.relative_container) as LinearLayout?
               if (relativeContainer != null) {
                   id = R.id.scrollView1
                   val scrollView = ViewBindings.findChildViewById(view, R.id.scrollView1) as ScrollView?
                   if (scrollView != null) {
                       id = R.id.testo_bottom
                       val testoBottom = ViewBindings.findChildViewById(view, R.id.testo_bottom) as AppCompatTextView?
                       if (testoBottom != null) {
                           id = R.id.tx_titlepage
                           val titlePage = ViewBindings.findChildViewById(view, R.id.tx_titlepage) as AppCompatTextView?
                           if (titlePage != null) {
                               // Reached only when all six children were found; any null lookup
                               // falls through to the throw below.
                               binding = ContractTypeBinding(root, root, button, editText, relativeContainer, scrollView, testoBottom, titlePage)
                               return root
                           }
                       }
                   }
               }
           }
       }
       // Example: btn_1 and editText1 exist but relative_container does not, so id is
       // R.id.relative_container and its full resource name goes into the message.
       val resourceName = view.resources.getResourceName(id)
       throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the retained fragment does not keep a destroyed view;
        // onPostExecute relies on this null to skip updating the screen.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The field starts out showing the open-ended contract label.
        val et = binding!!.editText as EditText
        et.setText(tempoIndeterminato)

        et.setOnClickListener(ClickDispatcher(21, this))

        binding!!.button.setOnClickListener(DispatchingClickListener(12, this))

        // Covers a load that finished before this view existed, or a view rebuilt after rotation:
        // the stored description is applied directly.
        if (descrizione != null) {
            val d =   descrizione?.descrizione
            binding!!.descriptionText.setText(d)
        }
    }

    /**
     * Contract that onAttach requires of the host activity; the callback receives the selected
     * contract type as a string.
     */
    interface OnTipoContrattoListener {
        fun onContractTypeSelected(result: String)
    }

    /**
     * Runs one load, with onPreExecute and onPostExecute on the main thread and doInBackground on
     * a worker; as an inner class it reads the fragment's connection fields and activity directly.
     */
    inner class ContractTypeLoadTask : AsyncTask<Unit, Unit, Unit>() {

        /**
         * Outcome flags written by doInBackground and read by onPostExecute in the order hasError,
         * sessionExpired, hasParseError, and the first one set picks the dialog. Example: a
         * SAXException whose fallback parse also throws sets both hasParseError and hasError, so
         * the generic error dialog is shown.
         */
        var hasError: Boolean = false
        var hasParseError: Boolean = false
        var sessionExpired: Boolean = false

        /**
         * Receives the parsed reply; onPreExecute replaces it with a fresh handler before each
         * run.
         */
        var resultHolder = ContractTypeWarningHandler()
        var response: String? = null
        /**
         * Filled only on the SAXException path, from the fallback handler's report; its
         * descrizione becomes the parse-error dialog message.
         */
        var segnalazione = Segnalazione()

        override fun doInBackground(vararg params: Unit) {

            Log.d(this@ContractTypeFragment.DrawerContract, "doInBackground")

            try {
                // Cancellation is checked before the request and again before parsing, so a cancel
                // during the request leaves resultHolder unparsed.
                if (!isCancelled) {

                   // The form is posted with an empty parameter map.
                   val params = HashMap<String, String>()

                    this.response = HttpRequests.postForm(
                        endpoint,
                        params,
                        cookie,
                        appVersion,
                        srcPortal
                    )
                    if (!isCancelled) {
                        HttpRequests.parseXml(this.response, resultHolder)
                    }
                }

            } catch (e: IOException) {
                // Network failure: the response is cleared and only hasError is set.
                this.response = ""
                this.hasError = true
                Log.e(DrawerContract, "IOException", e)
            } catch (e: SAXException) {
                // The reply did not parse into resultHolder. The same response text is parsed
                // again with ResponseXmlHandler to extract a server report, and if that second
                // parse throws as well, hasError is also set.
                this.hasParseError = true
                try{
                    val warningParsingHandler =  ResponseXmlHandler()
                    HttpRequests.parseXml(this.response, warningParsingHandler)
                    segnalazione = warningParsingHandler.report
                }catch (g: Exception){
                    this.hasError = true
                    Log.e(DrawerContract, "Exception1", g)
                }
                Log.e(DrawerContract, "SAXException", e)
            } catch (e: SessioneUtenteTerminataException){
                // A terminated session gets its own dialog and sets no other flag.
                sessionExpired = true ;
                Log.e(DrawerContract, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                this.response = ""
                this.hasError = true
                Log.e(DrawerContract, "Exception", e)
            }

        }

        /**
         * When the task is cancelled, AsyncTask calls this instead of onPostExecute, so only a log
         * line results.
         */
        override fun onCancelled() {
            super.onCancelled()
            Log.d(DrawerContract, "onCancelled")
        }

        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            Log.d(DrawerContract, "onPostExecute")

            // Without an attached activity no dialog is shown and the outcome is dropped.
            val activity = activity

            if (activity != null) {
                val fm = activity.supportFragmentManager
                val ft = fm.beginTransaction()
                // Same tag that onPreExecute uses, so this finds the progress dialog shown for the
                // load.
                val previousDialog = activity.supportFragmentManager
                    .findFragmentByTag("progressDialogFragmentForTask")

                if (previousDialog != null) {
                    ft.remove(previousDialog)
                    ft.commit()
                }

                if (this.hasError) {

                    val listener = DialogActionListener(activity, this@ContractTypeFragment, 28)
                    val title = activity.getString(R.string.attenzione)
                    val message = activity.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(activity, 0)
                    // title, message, not cancelable
                    builder.setTitle(title)
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", listener)
                    builder.create().show()
                }
                else if(this.sessionExpired){
                    // The session-expired notice uses the framework AlertDialog with the app's
                    // dialog theme and an OK button.
                    AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS).setTitle(R.string.attenzione)
                        .setMessage(R.string.sessione_utente_terminata)
                        .setPositiveButton(android.R.string.ok, DialogClickListener(15, this@ContractTypeFragment))
                        .show()
                }

                else if(this.hasParseError){

                    // A description from the server report, when present, replaces the generic
                    // error message.
                    val descrizione = segnalazione.descrizione
                    val listener = MultiDialogClickListener(10, activity, this@ContractTypeFragment)
                    val title = activity.getString(R.string.attenzione)
                    val message = descrizione ?: activity.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(activity, 0)
                    // title, message, not cancelable
                    builder.setTitle(title)
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", listener)
                    builder.create().show()

                }else {
                    // Stored before the view check so onViewCreated can still show it later.
                    val service = resultHolder.service
                    descrizione = service

                    // Success needs a service whose description is not the empty string; a null
                    // service or an empty description leads to the generic error dialog below.
                    if (service != null && service.descrizione != "") {
                        val desc   =   descrizione?.descrizione
                        // Without a view, onViewCreated shows the stored description later.
                        if (binding == null) return
                        binding!!.descriptionText.setText(desc)
                    } else {
                        val title: String? = getString(R.string.attenzione)
                        val message: String? = getString(R.string.msg_errore_generico)
                        val listener = ErrorDialogClickListener2(activity, this@ContractTypeFragment, 17)
                        val dialogTitle = title ?: activity.getString(R.string.attenzione)
                        val dialogMessage = message ?: activity.getString(R.string.MessageDialogError)
                        val builder = MaterialAlertDialogBuilder(activity, 0)
                        // title, message, not cancelable
                        builder.setTitle(dialogTitle)
                        builder.setMessage(dialogMessage)
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", listener)
                        val dialog = builder.create()
                        dialog.setCancelable(false)
                        dialog.show()
                    }
                }
            }

        }

        /**
         * Runs on the main thread before doInBackground: it shows a progress dialog under the tag
         * that onPostExecute removes, then resets resultHolder for this run.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(DrawerContract, "onPreExecute")

            val activity = activity

            if (activity != null) {
                ProgressDialogFragment.Factory
                    .newInstance(
                        activity,
                        loadTask,
                        getString(R.string.caricamento), true)
                    .show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }
            this.resultHolder = ContractTypeWarningHandler()
        }
    }
}
