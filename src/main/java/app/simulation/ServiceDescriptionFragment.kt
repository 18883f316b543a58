/*
 * Shows a service's title and HTML description, fetched from a server endpoint when the fragment
 * is created. onCreate copies the connection values from the arguments and starts
 * ContributionLoadTask. That task shows a tagged progress dialog, then posts the form and parses
 * the XML reply in the background. It then removes the dialog and either shows the description or
 * an alert dialog. The loaded description is kept in description, so onViewCreated can show it
 * when the retained fragment's view is created after the load has finished. The host context must
 * implement OnAvantiListener.
 */
package app.simulation

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.clicks2.DialogActionListener
import app.certificate.DialogClickListener
import app.descrizione.DialogClickListener as FragmentDialogClickListener
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.SessioneUtenteTerminataException
import androidx.core.text.HtmlCompat
import app.britefen.ErrorDialogClickListener2
import app.ui.binding.ListItemBinding
import app.xml4.ServiceWarningHandler
import it.inps.mobile.app.model.DescrizioneServizio
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.util.HashMap
import org.xml.sax.SAXException
import raltevio.ui.ClickHandler

class ServiceDescriptionFragment : SecureCacheFragment() {
    val logTag: String = ServiceDescriptionFragment::class.java.simpleName

    /**
     * Connection values copied from the arguments in onCreate and handed to HttpRequests.postForm;
     * they stay null without an arguments bundle.
     */
    var endpoint: String? = null
    var cookie: String? = null
    var srcPortal:String? =null
    var appVersion:String? =null

    /**
     * Set by onPostExecute from the parsed reply, even when that is null or empty; hasDescription
     * decides whether it is shown or an error dialog appears.
     */
    var description: DescrizioneServizio? = null
    // The loaded description under the name the help click handler (raltevio.ui.ClickHandler) reads.
    val descrizioneServizio: DescrizioneServizio? get() = description
    /**
     * Non-null only while the view exists, from onCreateView to onDestroyView.
     */
    var binding: ListItemBinding? = null
    var loadTask: AsyncTask<Unit, Unit, Unit>? = null
    var listener: OnAvantiListener? = null

    val DrawerContract = ServiceDescriptionFragment::class.java.simpleName

    /**
     * True only when a description object is loaded and its text is not the empty string; for
     * example, a service whose descrizione is "" yields false and leads to the error dialog.
     */
    private val hasDescription: Boolean
        get() = description != null && description!!.descrizione != ""

    /**
     * Puts the title into secondView and the description, rendered from HTML in legacy mode, into
     * descriptionText; otherwise it shows a non-cancelable generic error dialog. It is called from
     * onViewCreated and onPostExecute, and the success path needs binding to be non-null.
     */
    fun showDescription() {

        if (hasDescription) {
            val tv = binding!!.secondView as TextView
            tv.text = description?.titolo
            val descrizioneText = binding!!.descriptionText
            descrizioneText.text = HtmlCompat.fromHtml(description?.descrizione!!, HtmlCompat.FROM_HTML_MODE_LEGACY)
        } else {
            // The error path needs an attached activity, since activity!! throws otherwise.
            val activity: Context? = activity
            val title: String? = getString(R.string.attenzione)
            val message: String? = getString(R.string.msg_errore_generico)
            val listener = FragmentDialogClickListener(22, this)
            val dialogTitle = title ?: activity!!.getString(R.string.attenzione)
            val dialogMessage = message ?: activity!!.getString(R.string.MessageDialogError)
            val builder = MaterialAlertDialogBuilder(activity!!, 0)
            // title, message, not cancelable
            builder.setTitle(dialogTitle)
            builder.setMessage(dialogMessage)
            builder.setCancelable(false)
            builder.setPositiveButton("Ok", listener)
            builder.create().show()
        }
    }

    /**
     * Fails at attach time: a host that does not implement OnAvantiListener gets a
     * ClassCastException naming the context.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            listener = context as OnAvantiListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnAvantiListener")
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.d(DrawerContract, "onCreate")
        // Keeps this instance and its running task across configuration changes, so only the view
        // is rebuilt and the load is not started again.
        retainInstance = true


        // When arguments exist, each key must be present: the !! throws a NullPointerException for
        // a missing one.
        arguments?.let { args ->
            endpoint   = args.getString("KEY_ENDPOINT")!!
            cookie = args.getString("KEY_Cookie")!!
            srcPortal= args.getString("KEY_SRC_PORTAL")!!
            appVersion= args.getString("KEY_VERSIONE_APP")!!
        }

        // execute() runs onPreExecute on this thread before returning, then doInBackground on a
        // worker thread.
        loadTask = ContributionLoadTask().execute()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated through the binding helper, and its rootLayout becomes the
        // fragment's view.
        binding = ListItemBinding.inflateServiceDescription(inflater, container)
        return binding!!.rootLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val btn = binding!!.firstView as Button
        // Clicks on firstView go to ClickHandler, which receives this fragment.
        btn.setOnClickListener(ClickHandler(4, this))

        // A description loaded before this view existed is shown now; a non-null one with empty
        // text brings up the error dialog instead.
        if (description != null) {
            showDescription()
        }
    }

    /**
     * Callback that onAttach requires of the host activity.
     */
    interface OnAvantiListener {
        fun onAvanti()
    }

    /**
     * Runs one load, with onPreExecute and onPostExecute on the main thread and doInBackground on
     * a worker; as an inner class it reads the fragment's connection fields and activity directly.
     */
    inner class ContributionLoadTask : AsyncTask<Unit, Unit, Unit>() {

        /**
         * Outcome flags written by doInBackground and read by onPostExecute in the order hasError,
         * sessionExpired, hasParseError. Example: a SAXException whose fallback parse also throws
         * sets hasParseError and hasError, so the generic error dialog wins.
         */
        var sessionExpired: Boolean = false
        var hasError: Boolean = false
        var hasParseError: Boolean = false

        /**
         * Receives the parsed reply; onPreExecute swaps in a fresh handler before the run.
         */
        var resultHolder = ServiceWarningHandler()
        var response: String? = null
        /**
         * Filled only on the SAXException path; its descrizione becomes the parse-error dialog
         * message.
         */
        var segnalazione = Segnalazione()

        override fun doInBackground(vararg params: Unit) {

            Log.d(this@ServiceDescriptionFragment.DrawerContract, "doInBackground")

            try {
                if (!isCancelled) {
                    // The form is posted with an empty parameter map.
                    val parameter = HashMap<String, String>()
                    this.response = HttpRequests.postForm(
                        endpoint,
                        parameter,
                        cookie,
                        appVersion,
                        srcPortal
                    )

                    // Parsing is skipped if the task was cancelled during the request, but the
                    // fetchEndpoint call below still runs, and any exception it throws reaches the
                    // catch blocks like a request failure would.
                    if (!isCancelled) {
                        HttpRequests.parseXml(this.response, resultHolder)
                    }
                    //fetchEndpoint for Piwik
                    HttpRequests.fetchEndpoint(activity, "piwik_calcolo_quamevel_ld_avvio")
                }
            } catch (e: IOException) {
                // Network failure: the response is cleared and only hasError is set.
                this.response = ""
                this.hasError = true
                Log.e(DrawerContract, "IOException", e)
            } catch (e: SAXException) {
                // The reply did not parse into resultHolder. The same text is parsed again with
                // ResponseXmlHandler to extract a server report, and a failure there also sets
                // hasError.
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
         * When the task is cancelled, AsyncTask calls this instead of onPostExecute.
         */
        override fun onCancelled() {
            super.onCancelled()
            Log.d(DrawerContract, "onCancelled")

        }

        override fun onPostExecute( result: Unit) {
            super.onPostExecute(result)
            Log.d(DrawerContract, "onPostExecute")

            // Without an attached activity, nothing is shown and the outcome is dropped.
            val activity = activity
            if (activity != null) {
                val fm = activity.supportFragmentManager
                val ft = fm.beginTransaction()
                val previousDialog = activity.supportFragmentManager
                    .findFragmentByTag("progressDialogFragmentForTask")

                if (previousDialog != null) {
                    ft.remove(previousDialog)
                    // Lets the progress dialog be removed even after the activity has saved its
                    // state, where commit() would throw.
                    ft.commitAllowingStateLoss()
                }

                if (this.hasError) {
                    val listener = DialogActionListener(activity, this@ServiceDescriptionFragment, 27)
                    val title = activity.getString(R.string.attenzione)
                    val message = activity.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(activity, 0)
                    // title, message, not cancelable
                    builder.setTitle(title)
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", listener)
                    builder.create().show()
                }else if(this.sessionExpired){

                    // The session-expired notice uses the framework-style AlertDialog with the
                    // app's dialog theme.
                    val builder = AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                    // title, message, OK button, show
                    builder.setTitle(R.string.attenzione)
                    builder.setMessage(R.string.sessione_utente_terminata)
                    builder.setPositiveButton(android.R.string.ok, DialogClickListener(this@ServiceDescriptionFragment, 22))
                    builder.show()

                }

                else if (this.hasParseError) {
                    // A description from the server report, when present, replaces the generic
                    // error message.
                    val descrizione = segnalazione.descrizione
                    val listener = ErrorDialogClickListener2(activity, this@ServiceDescriptionFragment, 16)
                    val title = activity.getString(R.string.attenzione)
                    val message = descrizione ?: activity.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(activity, 0)
                    // title, message, not cancelable
                    builder.setTitle(title)
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", listener)
                    builder.create().show()
                } else {
                    // Stored before the check so onViewCreated can use it if the view is created
                    // later; a null or empty result falls through to the error dialog.
                    description = resultHolder.service
                    if (hasDescription) {
                        showDescription()
                    } else {
                        val title: String? = getString(R.string.attenzione)
                        val message: String? = getString(R.string.msg_errore_generico)
                        val listener = DialogActionListener(activity, this@ServiceDescriptionFragment, 27)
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
         * that onPostExecute removes, then resets resultHolder.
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
            this.resultHolder = ServiceWarningHandler()
        }
    }
}
