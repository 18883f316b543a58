/*
 * Shows a help text loaded from a service and, when a relation code was passed in, presses the
 * next button once after the text appears. onCreate reads the service settings from the arguments
 * and starts HelpLoadTask. The task posts a form to the endpoint and parses the XML reply into an
 * AiutoHandler. Its result decides what happens: a generic error dialog, a session-ended dialog, a
 * dialog with the server's own report, or the stored text and token. The text reaches the screen
 * through showHelpText, which both onViewCreated and the task's onPostExecute call, so it works
 * whichever of the load or the view finishes first.
 */
package app.clicks2

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import anno730.ClickHandler
import app.notifiche.DialogClickListener as ErrorDialogListener
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.domande.DialogClickListener
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.pagamenti.AiutoHandler
import app.melbelor.DialogClickListener3
import app.ui.binding.PaymentHomeBinding
import com.google.android.material.button.MaterialButton
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.util.HashMap
import org.xml.sax.SAXException

class HelpFragment : SecureCacheFragment() {
    val logTag: String = HelpFragment::class.java.simpleName

    private val TAG = HelpFragment::class.java.simpleName

    /**
     * Service settings read from the arguments in onCreate and passed unchanged to
     * HttpRequests.postForm; each stays null when the fragment has no arguments.
     */
    var endpoint: String? = null
    var cookie: String? = null
    var srcPortal: String? = null
    var appVersion: String? = null

    var listener: HomeListener? = null

    /**
     * Holds the value execute returns in onCreate; it is passed to the progress dialog when that
     * dialog is created.
     */
    private var helpTask: AsyncTask<Unit, Unit, Unit>? = null

    /**
     * Set only when a load succeeds; null means the text is not loaded yet, and onViewCreated then
     * leaves the description view alone.
     */
    private var helpText: String? = null
    private var helpToken: String? = null

    /** The service token the help page came with (null until it is loaded). */
    val token: String? get() = helpToken
    /**
     * While non-null, the next call to showHelpText presses the next button; that call clears it,
     * so the automatic press happens at most once.
     */
    private var rdlCode: String? = null
    private var year: String? = null
    private var trimester: String? = null

    /**
     * Non-null only between onCreateView and onDestroyView; showHelpText checks it because the
     * load can finish while no view exists.
     */
    private var binding: PaymentHomeBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate")
        // The retained fragment keeps its fields and running task when the activity is recreated,
        // and onCreate does not run again, so the help is loaded once per fragment.
        retainInstance = true // Keep same instance across activity recreation

        // Grab relevant data info from Arguments
        val args = arguments
        // Without arguments every setting stays null and the request is still sent with null
        // values.
        if (args != null) {
            endpoint = args.getString("KEY_ENDPOINT")
            cookie = args.getString("KEY_Cookie")
            srcPortal = args.getString("KEY_SRC_PORTAL")
            appVersion = args.getString("KEY_VERSIONE_APP")
            rdlCode = args.getString("codRdl")
            trimester = args.getString("trimestre")
            year = args.getString("anno")
        }

        // Start help loading task
        helpTask = HelpLoadTask().execute()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Ensure that calling activity implements the right interface
        try {
            // A context that does not implement HomeListener makes this cast throw, and the
            // exception is rethrown with a message naming the context.
            listener = context as HomeListener?
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnPagamentiLDHomeListener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PaymentHomeBinding.inflate(inflater, container, false)

        val root = binding!!.root

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onViewCreated always follows onCreateView, which has just set the binding.
        val binding = binding!!
        (binding.nextButton as MaterialButton).setOnClickListener(ClickHandler(27, this))
        // Covers the case where the load ended before this view existed; an empty text is not
        // shown.
        if (helpText != null && helpText != "") {
            showHelpText()
        }
    }

    private fun showHelpText() {
        // The load may end after the view was destroyed: the text is shown when it is recreated.
        if (binding == null) return
        val binding = binding!!
        (binding.descriptionView as AppCompatTextView).text = (helpText).orEmpty()

        // The code is cleared before the click, so recreating the view later does not press the
        // button again.
        if (rdlCode != null) {
            rdlCode = null
            (binding.nextButton as MaterialButton).performClick()
        }
    }

    /**
     * The host activity must implement this; onAttach enforces it.
     */
    interface HomeListener {
        fun onHelpRequested(endpoint: String?, cookie: String?, appVersion: String?, srcPortal: String?)
    }

    /**
     * An inner class, so it reads the fragment's settings and writes helpText and helpToken. The
     * flags below are set in doInBackground on a worker thread and read in onPostExecute on the
     * main thread.
     */
    inner class HelpLoadTask : AsyncTask<Unit, Unit, Unit>() {

        private var responseXml: String? = null

        private var responseHolder: AiutoHandler = AiutoHandler()

        /**
         * Set when the reply does not parse as a help page; the same text is then parsed again as
         * an error report.
         */
        private var hasSaxError = false

        private var segnalazione = Segnalazione()

        /**
         * onPostExecute checks failed first, then sessionExpired, then hasSaxError, so failed wins
         * when more than one flag is set.
         */
        private var sessionExpired = false
        private var failed = false


        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(TAG, "onPreExecute")

            val activity = activity
            if (activity != null) {
                // Show a modal progress dialog
                val progressDialogFragment = ProgressDialogFragment.newInstance(
                        activity,
                        helpTask,
                        getString(R.string.caricamento),
                        true)
                // onPostExecute uses this tag to find the dialog again and remove it.
                progressDialogFragment.show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }

            // Reset response holder
            responseHolder = AiutoHandler()
        }

        override fun doInBackground(vararg params: Unit?): Unit? {
            Log.d(TAG, "doInBackground")

            try {
                // If task has been cancelled, return immediately
                if (isCancelled) {
                    return Unit
                }

                // The form has a single field. The reply is kept in responseXml so the
                // SAXException branch can parse it a second time.
                run {
                    val params = HashMap<String, String>()
                    params["idInformazione"] = "IG001"
                    responseXml = HttpRequests.postForm(endpoint, params, cookie, appVersion, srcPortal)
                }

                // Fills responseHolder. A parse failure lands in the SAXException branch, and a
                // ResponseException is treated as an ended session.
                HttpRequests.parseXml(responseXml, responseHolder)
            } catch (e: IOException) {
                responseXml = ""
                // We can't reach the Internet: fail
                failed = true

                Log.e(TAG, "IOException", e)
            } catch (e: SAXException) {
                // Parse the error response
                hasSaxError = true
                // The error reply is parsed with ResponseXmlHandler, and its report's description
                // becomes the dialog message.
                try {
                    val responseHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(responseXml, responseHandler)
                    segnalazione = responseHandler.report
                } catch (e1: Exception) {
                    // If the error report cannot be parsed either, failed is also set, so the
                    // generic error dialog is shown instead of the report.
                    failed = true
                    Log.e(TAG, "Exception1", e1)
                }
                Log.e(TAG, "SAXException", e)
            } catch (e: ResponseException) {
                sessionExpired = true
                Log.e(TAG, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                // Something is wrong with the data we got: fail
                responseXml = ""
                failed = true

                Log.e(TAG, "Exception", e)
            }

            return Unit
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(TAG, "onCancelled")
        }

        override fun onPostExecute(aVoid: Unit) {
            super.onPostExecute(aVoid)
            Log.d(TAG, "onPostExecute")

            // If the fragment is no longer attached, the dialog is not removed and no result is
            // shown.
            val activity = activity ?: return

            // Remove modal progress dialog
            val fm = activity.supportFragmentManager
            val ft = fm.beginTransaction()
            val progressDialogFragment = fm.findFragmentByTag("progressDialogFragmentForTask")

            // Close progress dialog
            if (progressDialogFragment != null) {
                ft.remove(progressDialogFragment)
                // Allows state loss, so the removal does not throw when the activity has already
                // saved its state.
                ft.commitAllowingStateLoss()
            }

            if (failed) {
                // Show an error message and do nothing else
                val listener = ErrorDialogListener(activity, 17, this@HelpFragment)

                val b = MaterialAlertDialogBuilder(activity, 0)
                b.setTitle(activity.getString(R.string.attenzione))
                b.setMessage(activity.getString(R.string.MessageDialogError))
                b.setCancelable(false)
                b.setPositiveButton("Ok", listener)
                b.create().show()
            } else if (sessionExpired) {
                val builder = AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                builder.setTitle(R.string.attenzione)
                builder.setMessage(R.string.sessione_utente_terminata)
                builder.setPositiveButton(android.R.string.ok, DialogClickListener(21, this@HelpFragment))
                builder.show()
            } else if (hasSaxError) {
                // Uses the server's description when the report carries one; otherwise it falls
                // back to the generic error text.
                val message = if (segnalazione.descrizione != null) segnalazione.descrizione
                else activity.getString(R.string.MessageDialogError)

                val listener = DialogActionListener(activity, this@HelpFragment, 1)

                val b = MaterialAlertDialogBuilder(activity, 0)
                b.setTitle(activity.getString(R.string.attenzione))
                b.setMessage(message)
                b.setCancelable(false)
                b.setPositiveButton("Ok", listener)
                b.create().show()
            } else {
                // Get values from holder
                helpText = responseHolder.aiutoPage?.testo
                helpToken = responseHolder.aiutoPage?.token

                // Check existence of required data: if they miss, show an error
                if (helpText == null || responseHolder.aiutoPage == null || helpToken == null) {
                    var title = getString(R.string.attenzione)
                    var message = getString(R.string.msg_errore_generico)
                    val listener = DialogClickListener3(activity, 15, this@HelpFragment)
                    if (title == null) {
                        title = activity.getString(R.string.attenzione)
                    }
                    if (message == null) {
                        message = activity.getString(R.string.MessageDialogError)
                    }

                    val b = MaterialAlertDialogBuilder(activity, 0)
                    b.setTitle(title)
                    b.setMessage(message)
                    b.setCancelable(false)
                    b.setPositiveButton("Ok", listener)
                    b.create().apply {
                        setCancelable(false)
                        show()
                    }
                } else {
                    // The view may not exist at this point; showHelpText then returns, and
                    // onViewCreated shows the text later.
                    showHelpText()
                }
            }
        }
    }

    /** The help screen with its service settings and, when given, the relation, quarter and year to go on with. */
    fun newInstance(endpoint: String?, cookie: String?, appVersion: String?, srcPortal: String?,
                    codRdl: String?, trimestre: String?, anno: String?): HelpFragment {
        // Stores everything under the keys onCreate reads, on this instance, which is then
        // returned.
        val args = Bundle()
        args.putString("KEY_ENDPOINT", endpoint)
        args.putString("KEY_Cookie", cookie)
        args.putString("KEY_SRC_PORTAL", srcPortal)
        args.putString("KEY_VERSIONE_APP", appVersion)
        args.putString("codRdl", codRdl)
        args.putString("trimestre", trimestre)
        args.putString("anno", anno)
        arguments = args
        return this
    }
}
