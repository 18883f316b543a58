/*
 * Loads a service description in the background and shows its text in the fragment's view.
 * onCreate reads the endpoint, cookie, app version and source portal from the arguments. It then
 * starts DescrizioneServizioTask, which posts an empty form, parses the XML reply and logs the
 * outcome. The task ends in one of three dialogs or fills the text view. The instance is retained,
 * so the task and the parsed result outlive configuration changes, and each new view is filled
 * again from the stored result. The host context must implement OnAvantiListener.
 */
package app.descrizione

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.syvera.DialogClickListener
import actions.DialogClickHandler
import app.melbelor.TaggedClickListener
import app.ui.binding.DescrizioneBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.logging.AppLogger
import app.logging.LogEntry
import app.parser.DescrizioneServizioHandler as DescrizioneParser
import it.inps.mobile.app.model.DescrizioneServizio
import it.inps.mobile.app.tablet.R
import listeners.SegnalazioneClickListener
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import java.io.IOException
import javax.xml.parsers.ParserConfigurationException
import org.xml.sax.SAXException

class DescrizioneServizioFragment2 : SecureCacheFragment() {
    val TAG = DescrizioneServizioFragment2::class.java.simpleName// costante tag utilizzata per il LOG
    private var loadTask: AsyncTask<Unit, Unit, Unit>? = null// task di caricamento dati
    private var endpoint: String? = null// endpoint
    private var cookie: String? = null// cookie per invocazione servizi
    private var appVersione: String? = null// versione applicazione
    private var sourcePortal: String? = null// sorgente invocazione
    private var descrizioneServizio: DescrizioneServizio? = null // descrizione servizio ritornato dai servizi
    private var listener: OnAvantiListener? = null

    private var binding: DescrizioneBinding? = null

    interface OnAvantiListener {
        fun onAvanti()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement OnAvantiListener fails at attach time with a
        // ClassCastException whose message names the context.
        listener = try {
            context as OnAvantiListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnAvantiListener")
        }
    }

    // oncreate , rendo persistente a changeconfiguration
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate")
        // With a retained instance, onCreate is not called again on rotation, so the task runs
        // once and its fields survive.
        retainInstance = true
        val arguments = arguments
        // Without arguments all four fields stay null; a null endpoint is then logged as an empty
        // string.
        if (arguments != null) {
            endpoint = arguments.getString("KEY_ENDPOINT")
            cookie = arguments.getString("KEY_Cookie")
            sourcePortal = arguments.getString("KEY_SRC_PORTAL")
            appVersione = arguments.getString("KEY_VERSIONE_APP")
        }
        // The task starts before any view exists, so its result can arrive before or after
        // onCreateView; updateDescription and onViewCreated together cover both orders.
        loadTask = DescrizioneServizioTask().execute()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val binding = DescrizioneBinding.inflateServiceDescription(inflater, container)
        // The binding is kept so that updateDescription, called later from the task, can reach the
        // text view.
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is cleared so the retained fragment does not hold the destroyed view across
        // a configuration change.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.firstView.setOnClickListener(TaggedClickListener(this, 9))
        // This reapplies a description loaded earlier, for example after a rotation, when the task
        // will not run again.
        if (descrizioneServizio != null) {
            updateDescription()
        }
    }

    /**
     * Does nothing while either the data or the view is missing; a null description is shown as an
     * empty string.
     */
    fun updateDescription() {
        if (descrizioneServizio == null) {
            return
        }
        if (binding == null) return
        binding!!.descriptionText.setText(
            (descrizioneServizio?.descrizione).orEmpty()
        )
    }

    /**
     * task per il caricamento dei dati
     */
    inner class DescrizioneServizioTask : AsyncTask<Unit, Unit, Unit>() {
        // True se c'è stato un errore
        var hasError = false
        /**
         * Set only when the description parser rejects the reply with a SAXException;
         * onPostExecute then shows the segnalazione dialog instead of the generic error.
         */
        var hasSegnalazione = false
        /**
         * Replaced in onPreExecute, so each execution parses into a fresh handler.
         */
        var parser = DescrizioneParser()
        /**
         * Kept so the SAX failure branch can parse the same reply again and so the log records it.
         */
        var response: String? = null
        override fun doInBackground(vararg params: Unit) {
            Log.d(TAG, "doInBackground")
            var error: Exception? = null
            try {
                // Cancellation is checked before the request and again before parsing, so a
                // cancelled task skips whatever work remains.
                if (!isCancelled) {
                    // The posted form has no fields; only the cookie, version and source portal go
                    // with the request.
                    val hashMap = HashMap<String, String>()
                    response = HttpRequests.postForm(endpoint, hashMap, cookie, appVersione, sourcePortal)
                    if (!isCancelled) {
                        HttpRequests.parseXml(response, parser)
                    }
                }
            } catch (e: IOException) {
                error = e
                // After a network failure the logged response is blanked and the generic error
                // dialog follows.
                response = ""
                Log.e(DescrizioneServizioTask::class.java.simpleName, "IOException", e)
                hasError = true
            } catch (e: SAXException) {
                hasSegnalazione = true
                // The reply is parsed again with ResponseXmlHandler. A failure there is only
                // logged and does not change the flags.
                try {
                    HttpRequests.parseXml(response, ResponseXmlHandler())
                } catch (ex: Exception) {
                    Log.e(DescrizioneServizioTask::class.java.simpleName, "Exception", ex)
                    AppLogger.tracker.log(
                        LogEntry.create(
                            "$TAG/DescrizioneServizioTask Exception",
                            exception = ex.toString()
                        )
                    )
                }
                Log.e(DescrizioneServizioTask::class.java.simpleName, "SAXException", e)
                error = e
            } catch (e: ParserConfigurationException) {
                // Here the response is left as received, unlike the IOException and generic
                // branches, which blank it.
                error = e
                hasError = true
                Log.e(DescrizioneServizioTask::class.java.simpleName, "ParserConfigurationException", e)
            } catch (e: Exception) {
                error = e
                response = ""
                Log.e(DescrizioneServizioTask::class.java.simpleName, "Exception", e)
                hasError = true
            }
            // This runs after every branch. With no exception, error.toString() on the null value
            // yields the text "null".
            logScreenEvent(
                "$TAG/DescrizioneServizioTask",
                if (endpoint == null) "" else endpoint,
                if (response == null) "" else response,
                error.toString()
            )
        }

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(TAG, "onPreExecute")
            val activity = activity
            // A detached fragment shows no progress dialog.
            if (activity != null) {
                val dialog = ProgressDialogFragment.Factory.newInstance(
                    activity,
                    loadTask,
                    getString(R.string.caricamento),
                    true
                )
                // onPostExecute looks up this tag to remove the dialog.
                dialog.show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }
            parser = DescrizioneParser()
        }

        override fun onPostExecute(aVoid: Unit) {
            super.onPostExecute(aVoid)
            Log.d(TAG, "onPostExecute")
            val activity = activity
            // When the fragment is detached at completion, no dialog appears and the parsed result
            // is not stored.
            if (activity != null) {
                val fragmentManager = activity.supportFragmentManager
                val fragmentTransaction = fragmentManager.beginTransaction()
                val progressDialogFragment =
                    fragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (progressDialogFragment != null) {
                    fragmentTransaction.remove(progressDialogFragment)
                    // commitAllowingStateLoss lets the removal go through even after the activity
                    // has saved its state.
                    fragmentTransaction.commitAllowingStateLoss()
                }

                // Each run raises at most one exception, so at most one of hasError and
                // hasSegnalazione is true.
                if (hasError) {
                    val context: Context = activity
                    val okListener = DialogClickListener(
                        26,
                        this@DescrizioneServizioFragment2
                    )

                    val title = context.getString(R.string.attenzione)
                    val message = context.getString(R.string.MessageDialogError)

                    MaterialAlertDialogBuilder(context)
                        .setTitle(title)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("Ok", okListener)
                        .show()
                    return
                } else if (hasSegnalazione) {
                    val context: Context = activity
                    val okListener = SegnalazioneClickListener(
                        this@DescrizioneServizioFragment2, activity
                    )
                    val title = context.getString(R.string.attenzione)
                    val message = "segnalazione"
                    MaterialAlertDialogBuilder(context)
                        .setTitle(title)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("Ok", okListener)
                        .show()
                    return
                } else {
                    // This relies on the parser having set descrizioneServizio whenever parsing
                    // ended without an exception.
                    descrizioneServizio = parser.descrizioneServizio!!
                    // Both title and description must be non-empty. A title "X" with an empty
                    // description goes to the generic error dialog instead.
                    if ((!descrizioneServizio!!.titolo.equals("", ignoreCase = true)
                                ) && !descrizioneServizio!!.descrizione.equals("", ignoreCase = true)
                    ) {
                        updateDescription()
                    } else {
                        val context: Context = activity
                        var title = getString(R.string.attenzione)
                        val message = resources
                            .getString(R.string.msg_errore_generico)
                        val okListener: DialogInterface.OnClickListener =
                            DialogClickHandler(activity, 12, this@DescrizioneServizioFragment2)
                        if (title == null) {
                            title = context.getString(R.string.attenzione)
                        }
                        var lMessage = message
                        if (message == null) {
                            lMessage = context.getString(R.string.MessageDialogError)
                        }
                        val dialog: Dialog = MaterialAlertDialogBuilder(context)
                            .setTitle(title)
                            .setMessage(lMessage)
                            .setCancelable(false)
                            .setPositiveButton("Ok", okListener)
                            .create()
                        dialog.setCancelable(false)
                        dialog.show()
                    }
                }
            }
        }

        /**
         * For a cancelled task, AsyncTask calls this instead of onPostExecute, so only this log
         * line runs.
         */
        override fun onCancelled() {
            super.onCancelled()
            Log.d(TAG, "onCancelled")
        }
    }

    companion object {
        private fun logScreenEvent(
            screen: String,
            endpoint: String?,
            response: String?,
            exception: String?
        ) {
            // The fields are joined into one line. Screen "T", endpoint "e", response "r" and
            // exception "null" become "screen;T|endpoint;e|response;r|exception;null".
            AppLogger.tracker.log(
                StringBuilder("screen;").append(screen).append("|endpoint;").append(endpoint).append(
                    "|response;"
                ).append(response).append("|exception;").append(exception).toString()
            )
        }
    }
}
