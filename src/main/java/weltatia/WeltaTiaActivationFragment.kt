/*
 * Activates a web meeting from a code the user types. onCreate reads the endpoint, cookie,
 * service, method and appointment id from the arguments. onCreateView binds the next button and
 * code field, and onViewCreated copies every text change into codeInput, from which validCode is
 * derived. ActivationTask posts the request, parses the XML reply and, back on the main thread,
 * removes the progress dialog and either shows an error dialog or hands the Teams URL and
 * appointment id to the host's WeltaTiaListener.
 */
package weltatia

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.ui.binding.ListLayoutBinding
import app.callbacks.ResultDispatcher
import androidx.viewbinding.ViewBindings as ViewFinder
import com.google.android.material.button.MaterialButton
import selrilio.DialogClickListener2
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder2
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.sportellotelematico.model.AttivazioneWeltaTia
import it.inps.mobile.app.tablet.R
import java.io.IOException
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import org.xml.sax.SAXException
import britefen.DialogClickListener
import app.britefen.DispatchingClickListener
import app.britefen.ErrorDialogClickListener2
import app.melbelor.xml.TeamsUrlHandler

class WeltaTiaActivationFragment : SecureCacheFragment() {

    val logTag: String = WeltaTiaActivationFragment::class.java.simpleName

    /**
     * Set only by a successful onCreateView; onViewCreated dereferences it with !!, so it must run
     * after that.
     */
    var binding: ListLayoutBinding? = null
    /**
     * Handed to ProgressDialogFragment.newInstance when the progress dialog is shown.
     */
    var activationTask: AsyncTask<Unit?, Unit?, Unit?>? = null

    /**
     * Request settings copied from the arguments in onCreate. service and method are asserted
     * non-null in doInBackground, so a missing one throws there and ends in the hasError dialog.
     */
    var endpoint: String? = null
    var cookie: String? = null
    var appVersion: String? = null
    var sourcePortal: String? = null
    var service: String? = null
    var method: String? = null
    /**
     * Set in onAttach from the host context.
     */
    var listener: WeltaTiaListener? = null
    /**
     * Sent as idAppuntamento and passed back to the listener, as "" when null.
     */
    var appointmentId: String? = null
    /**
     * Set from the parser in onPostExecute when neither error flag is set.
     */
    var weltaTia: AttivazioneWeltaTia? = null

    /**
     * Holds the latest text of the code field, or null.
     */
    val codeInput = MutableLiveData<String?>()
    /**
     * True exactly when codeInput is non-null and not blank: "  " gives false, "123" gives true.
     */
    val validCode: MediatorLiveData<Boolean> = MediatorLiveData()

    init {
        // Starts as false, so observers see false before any text is typed.
        validCode.value = false
        validCode.addSource(codeInput) { text ->
            validCode.value = !text.isNullOrBlank()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The host activity must implement WeltaTiaListener. A failed cast is rethrown with
            // a message naming the context.
            listener = context as WeltaTiaListener
        } catch (tag: ClassCastException) {
            throw ClassCastException("$context must implement AttivazioneWeltaTiaInterface")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, with its fields and task reference, across configuration changes of
        // the host activity.
        retainInstance = true
        // Without arguments every request field stays null.
        arguments?.let { args ->
            endpoint = args.getString("KEY_ENDPOINT")
            cookie = args.getString("KEY_Cookie")
            sourcePortal = args.getString("KEY_SRC_PORTAL")
            appVersion = args.getString("KEY_VERSIONE_APP")
            service = args.getString("KEY_SERVIZIO")
            method = args.getString("KEY_METODO")
            appointmentId = args.getString("ID_APPUNTAMENTO")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The layout root must be a LinearLayout, or the cast when building the binding throws
        // ClassCastException.
        val view = inflater.inflate(
            R.layout.sportellotelematico_attivazione_web_meeting,
            container,
            false
        )
        // Id of the view being looked up, reported if it is missing
        var missingId = R.id.btn_avanti
        // Lookups run in order, so missingId names the first required view that is absent.
        val nextButton = ViewFinder.findChildViewById(view, R.id.btn_avanti) as MaterialButton?
        if (nextButton != null) {
            missingId = R.id.web_meeting_code
            val codeField = ViewFinder.findChildViewById(view, R.id.web_meeting_code) as AppCompatEditText?
            if (codeField != null) {
                val newBinding = ListLayoutBinding(view as LinearLayout, nextButton, codeField, 5)
                binding = newBinding
                return newBinding.rootLayout
            }
        }
        // Reached when either view is missing; the exception message names its resource.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only succeeds if the binding's scrollView field holds an AppCompatEditText.
        val codeField: TextView = binding!!.scrollView as AppCompatEditText
        codeField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // setValue recomputes validCode at once through its source.
                codeInput.setValue(s?.toString())
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Observed with the activity as lifecycle owner, so the observer is tied to the activity
        // rather than to this fragment's view.
        validCode.observe(requireActivity(), ResultDispatcher(9, this))
        // The binding's listView field must hold the next button for this cast to work.
        val next: MaterialButton = binding!!.listView as MaterialButton
        next.setOnClickListener(
            DispatchingClickListener(13, this)
        )
    }

    interface WeltaTiaListener {
        fun onMeetingReady(urlTeams: String?, appointmentId: String?)
    }

    /**
     * Carries pinSms into the request. hasError takes precedence over hasValidationError when the
     * result is shown.
     */
    inner class ActivationTask(val pinSms: String) :
        AsyncTask<Unit?, Unit?, Unit?>() {

        var hasError: Boolean = false
        var hasValidationError: Boolean = false
        var response: String? = null
        var parser: TeamsUrlHandler = TeamsUrlHandler()
        var segnalazione: Segnalazione = Segnalazione()

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            // Shows the progress dialog under the tag that onPostExecute later uses to find and
            // remove it; with no activity no dialog is shown.
            this@WeltaTiaActivationFragment.activity?.let { activity ->
                ProgressDialogFragment.newInstance(
                    activity,
                    activationTask,
                    getString(R.string.GalroVex_caricamento_sportelli_sede),
                    true
                ).show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }
            // A fresh parser for each run, so results from an earlier run cannot leak in.
            parser = TeamsUrlHandler()
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

        /**
         * Runs off the main thread; results reach onPostExecute only through the fields.
         */
        override fun doInBackground(vararg params: Unit?) {
            Log.d(logTag, "doInBackground")
            try {
                // Cancellation is checked before the request and again before parsing; a cancelled
                // task gets onCancelled instead of onPostExecute.
                if (isCancelled) return
                // Example: appointmentId "42" and pinSms "1234" give Parametri
                // "idAppuntamento;42|pinSMS;1234".
                val formParams = hashMapOf(
                    "Servizio" to service!!,
                    "Metodo" to method!!,
                    "Parametri" to "idAppuntamento;$appointmentId|pinSMS;$pinSms"
                )
                // Kept in a field so the SAXException branch can parse the same reply again.
                response = HttpRequests.postForm(endpoint, formParams, cookie, appVersion, sourcePortal)
                if (isCancelled) return
                HttpRequests.parseXml(response, parser)
                // Runs only when the reply parsed without exception.
                HttpRequests.fetchEndpoint(
                    this@WeltaTiaActivationFragment.activity,
                    "piwik_sportellisede_attiva_weltatia"
                )
            } catch (exc: IOException) {
                // Network failure: the reply is blanked and the generic error dialog will be
                // shown.
                response = ""
                hasError = true
                Log.e(logTag, "IOException", exc)
            } catch (e: SAXException) {
                // The reply could not be parsed into an activation result, so it is parsed again
                // as a report whose description becomes the dialog message.
                hasValidationError = true
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(response, handler)
                    segnalazione = handler.report
                } catch (exc2: Exception) {
                    // If the report cannot be parsed either, hasError also becomes true and the
                    // generic error dialog wins.
                    hasError = true
                    Log.e(logTag, "Exception", exc2)
                }
                Log.e(logTag, "SAXException", e)
            } catch (exc3: Exception) {
                // Any other failure, including the non-null assertions on service and method, ends
                // in the generic error dialog.
                response = ""
                hasError = true
                Log.e(logTag, "Exception", exc3)
            }
        }

        /**
         * Runs on the main thread, and only when the task was not cancelled.
         */
        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)
            Log.d(logTag, "onPostExecute")
            val activity: FragmentActivity? = this@WeltaTiaActivationFragment.activity
            if (activity != null) {
                val fm: FragmentManager = activity.supportFragmentManager
                val transaction = fm.beginTransaction()
                val progressDialog: Fragment? =
                    activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                // Commits the removal only if the dialog is found; otherwise the transaction is
                // left uncommitted.
                if (progressDialog != null) {
                    transaction.remove(progressDialog)
                    transaction.commit()
                }

                when {
                    // Generic failure: a non-cancelable dialog with the standard error message.
                    hasError -> {
                        val title: String = getString(R.string.GalroVex_attenzione_sportelli_sede)
                        val message: CharSequence = activity.getString(R.string.MessageDialogError)
                        AlertDialogBuilder2(activity, 0)
                            .setTitle(
                                title ?: activity.getString(R.string.attenzione)
                            )
                            .setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton(
                                "Ok",
                                ErrorDialogClickListener2(
                                    activity,
                                    this@WeltaTiaActivationFragment,
                                    19
                                )
                            )
                            .create().show()
                    }

                    hasValidationError -> {
                        val title: String = getString(R.string.GalroVex_attenzione_sportelli_sede)
                        // Uses the parsed report's description when present, else the standard
                        // error message.
                        val message: CharSequence =
                            segnalazione.descrizione ?: activity.getString(R.string.MessageDialogError)
                        AlertDialogBuilder2(activity, 0)
                            .setTitle(
                                title ?: activity.getString(R.string.attenzione)
                            )
                            .setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton(
                                "Ok",
                                DialogClickListener(
                                    16,
                                    this@WeltaTiaActivationFragment
                                )
                            )
                            .create().show()
                    }

                    else -> {
                        // Reached only when neither flag is set. The parsed result is kept in
                        // weltaTia.
                        weltaTia = parser.attivazione
                        // No activation in the reply: generic error dialog.
                        if (weltaTia == null) {
                            AlertDialogBuilder2(activity, 0)
                                .setTitle(getString(R.string.attenzione))
                                .setMessage(getString(R.string.GalroVex_msg_errore_generico_sportelli_sede))
                                .setPositiveButton(
                                    android.R.string.ok,
                                    DialogClickListener2(
                                        activity,
                                        26
                                    )
                                )
                                .setCancelable(false)
                                .show()
                        } else if (weltaTia!!.urlTeams == null) {
                            // An activation without urlTeams gets the same generic error dialog.
                            AlertDialogBuilder2(activity, 0)
                                .setTitle(getString(R.string.attenzione))
                                .setMessage(getString(R.string.GalroVex_msg_errore_generico_sportelli_sede))
                                .setPositiveButton(
                                    android.R.string.ok,
                                    selrilio.DialogClickListener(activity, 29)
                                )
                                .setCancelable(false)
                                .show()
                        } else {
                            val url: String? = weltaTia?.urlTeams
                            if (url != null) {
                                // Success: hands the URL and the appointment id, or "" when that
                                // is null, to the host activity.
                                listener?.onMeetingReady(url, appointmentId ?: "")
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        const val NO_REQUEST_CODE = 0
    }
}
