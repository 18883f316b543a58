/*
 * Shows a service description and a two-part privacy notice, both loaded from the network, and
 * lets the user continue with or without a PIN by telling the host activity which button was
 * pressed. onCreate reads the endpoints and session values from the arguments and starts
 * LoadInitTask once. The task posts to the secondary endpoint and then to the primary one, parsing
 * each XML reply into its own handler. When it finishes, it either shows one error dialog or
 * stores the parsed objects in fields that bindPrivacyTexts copies into the view. The instance is
 * retained and the task may finish before or after a view exists, so both onPostExecute and
 * onViewCreated can trigger the binding.
 */
package app.esito.ui

import android.app.Dialog
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.inps.xml2.InformativaSaxHandler
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.notifiche.DialogClickListener
import app.ui.binding.BonusItemBinding
import app.logging.AppLogger
import app.logging.LogEntry
import app.ui.UiHelpers as FragmentTransactions2
import it.inps.mobile.app.model.DescrizioneServizio
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.torvolia.model.InformativaPrivacyVO
import it.inps.mobile.app.tablet.R
import dorrorel.DialogButtonActionListener
import app.melbelor.DialogClickHandler3
import app.melbelor.DialogClickListener3
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.io.IOException
import java.util.HashMap
import org.xml.sax.SAXException

/**
 * L'utente decide se vuole proseguire facendo l'accesso con pin o senza pin.
 */
class DescrizioneServizioFragment2 : SecureCacheFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; the click listeners and
     * bindPrivacyTexts dereference it with !!, so they must run only while a view exists.
     */
    var binding: BonusItemBinding? = null
    val TAG = DescrizioneServizioFragment2::class.java.simpleName
    private var loadTask: AsyncTask<Unit, Unit, Unit>? = null
    /**
     * These five values come from the arguments in onCreate and are passed unchanged to both
     * HttpRequests.postForm calls.
     */
    private var endpoint: String? = null
    private var endpointSecondary: String? = null
    private var cookie: String? = null
    private var appVersion: String? = null
    private var srcPortal:String? = null
    /**
     * Stored only by onPostExecute when no error dialog was shown; being fields of a retained
     * fragment, they outlive the view and let onViewCreated rebind a recreated layout.
     */
    private var descrizioneServizio: DescrizioneServizio? = null
    private var informativaPrivacy: InformativaPrivacyVO? = null

    /**
     * Assigned in onAttach; onAvanti receives true from the PIN button and false from the other
     * one.
     */
    var listener: OnAvantiListener? = null

    interface OnAvantiListener {
        fun onAvanti(havePin: Boolean)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as OnAvantiListener
        } catch (e: ClassCastException) {
            // A host that does not implement OnAvantiListener fails at attach time with a message
            // naming the context, not later on a button click.
            throw ClassCastException((context.toString() + " must implement OnAvantiListener"))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.d(TAG, "onCreate")
        // Keeps the fields and the running task across configuration changes, so onCreate and the
        // network load are not repeated when the activity is recreated.
        retainInstance = true

        arguments?.apply {
            endpoint = getString("KEY_ENDPOINT")
            endpointSecondary = getString("KEY_ENDPOINT_1")
            cookie = getString("KEY_Cookie")
            srcPortal = getString("KEY_SRC_PORTAL")
            appVersion = getString("KEY_VERSIONE_APP")
        }
        // Started before any view exists, which is why the results may arrive with or without a
        // binding.
        loadTask = LoadInitTask().execute()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = BonusItemBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Uses the safe call so a click after the listener is gone does nothing instead of
        // crashing.
        binding!!.btnAccediConPin.setOnClickListener { listener?.onAvanti(true) }
        binding!!.btnAccediSenzaPin.setOnClickListener { listener?.onAvanti(false) }

        // Both objects are required because bindPrivacyTexts uses descrizioneServizio with !!; if
        // either is null the task has not finished or failed, and the fields stay empty.
        if (descrizioneServizio != null && informativaPrivacy != null) {
            bindPrivacyTexts()
        }
    }

    /**
     * Runs both requests off the main thread. The flags are written in doInBackground and read in
     * onPostExecute, where hasError is checked before sessionExpired and sessionExpired before
     * hasSaxError, so only the first one set produces a dialog.
     */
    inner class LoadInitTask : AsyncTask<Unit, Unit, Unit>() {
        private var hasError = false
        private var sessionExpired = false
        private var hasSaxError = false
        private var responseBody: String? = null
        private var descrizioneResult: InformativaSaxHandler = InformativaSaxHandler()
        private var privacyResult: InformativaSaxHandler = InformativaSaxHandler()
        private var segnalazione: Segnalazione = Segnalazione()

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(TAG, "onPreExecute")

            val activity = activity
            if (activity != null) {
                //FragmentManager
                val fm: FragmentManager = activity.supportFragmentManager

                //Progress dialog
                val ad =
                    ProgressDialogFragment.Factory.newInstance(activity, loadTask, getString(R.string.caricamento), true)
                ad.show(fm, "progressDialogFragmentForTask")
            }

            // Replaces the handlers created with the task, so parsing always starts from fresh
            // instances.
            privacyResult = InformativaSaxHandler()
            descrizioneResult = InformativaSaxHandler()
        }

        override fun doInBackground(vararg args: Unit?) {
            Log.d(TAG, "doInBackground")
            // Stays null when both requests succeed; it is logged in every case
            var exception: Exception? = null
            try {
                if (!isCancelled) {
                    val params: MutableMap<String, String?> = HashMap()
                    // Sent with an empty parameter map; this reply is parsed into
                    // descrizioneResult, which later supplies descrizioneServizio.
                    responseBody = HttpRequests.postForm(endpointSecondary, params, cookie, appVersion, srcPortal)
                    AppLogger.log(
                        LogEntry.create(
                            "$TAG/InitTask",
                            "${endpointSecondary}params:$params",
                            responseBody.orEmpty()
                        )
                    )
                    // Checked again after the request, so a task cancelled during the network call
                    // skips parsing, and the outer check below also skips the second request.
                    if (!isCancelled) {
                        HttpRequests.parseXml(responseBody, descrizioneResult)
                    }
                }

                if (!isCancelled) {
                    val params: MutableMap<String, String?> = HashMap()
                    // Overwrites responseBody, so a SAXException in the second parse makes the
                    // fallback below read the primary endpoint's reply.
                    responseBody = HttpRequests.postForm(endpoint, params, cookie, appVersion, srcPortal)
                    AppLogger.log(
                        LogEntry.create(
                            "$TAG/InitTask",
                            "${endpoint}params:$params",
                            responseBody.orEmpty()
                        )
                    )
                    if (!isCancelled) {
                        HttpRequests.parseXml(responseBody, privacyResult)
                    }
                }
            } catch (e: IOException) {
                exception = e
                // Cleared so no partial body from the failed call remains.
                responseBody = ""
                hasError = true
                Log.e(TAG, "IOException", e)
            } catch (e: SAXException) {
                exception = e
                hasSaxError = true
                // A reply that does not match InformativaSaxHandler is parsed again as a
                // ResponseXmlHandler report, and its Segnalazione supplies the dialog text. If
                // this also fails, hasError is set as well, and because hasError is checked first
                // the generic error dialog is shown instead.
                try {
                    val wsh = ResponseXmlHandler()
                    HttpRequests.parseXml(responseBody, wsh)
                    segnalazione = wsh.report
                } catch (ee: Exception) {
                    hasError = true
                    Log.e(TAG, "Exception1", ee)
                    AppLogger.log(LogEntry.create("$TAG/InitTask", exception = ee.toString()))

                }
                Log.e(TAG, "SAXException", e)
            } catch (e: ResponseException) {
                exception = e
                // Marks the session as ended; onPostExecute shows the session-terminated dialog
                // for this case.
                sessionExpired = true
                Log.e(TAG, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                exception = e
                responseBody = ""
                hasError = true
                Log.e(TAG, "Exception", e)
            }
            // Runs on every path; when both requests succeed, exception is null and the logged
            // text is "null".
            AppLogger.log(LogEntry.create("$TAG/InitTask", exception = exception.toString()))
        }

        override fun onCancelled() {
            // AsyncTask does not call onPostExecute after cancellation, so none of the result
            // handling below runs in this case.
            super.onCancelled()
            Log.d(TAG, "onCancelled")
        }

        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            Log.d(TAG, "onPostExecute")

            val activity = activity
            // With no activity attached, no dialog is shown and the parsed results are not stored.
            if (activity != null) {
                //FragmentManager
                val fm: FragmentManager = activity.supportFragmentManager
                val ft = fm.beginTransaction()

                //Progress dialog
                val progressDialogFragmentForTask =
                    activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                // Uses the tag from onPreExecute. commitAllowingStateLoss lets the removal go
                // ahead even after the activity has saved its state.
                if (progressDialogFragmentForTask != null) {
                    ft.remove(progressDialogFragmentForTask)
                    ft.commitAllowingStateLoss()
                }
                // Becomes true whenever an error dialog is shown; only when it stays false are the
                // parsed results stored and checked.
                var hasErrore = false;
                if (hasError) {
                    hasErrore = true
                    val onClickListener = DialogClickHandler3(activity, 1, this@DescrizioneServizioFragment2)
                    val title = activity.getString(R.string.attenzione)
                    val message = activity.getString(R.string.MessageDialogError)

                    val builder = MaterialAlertDialogBuilder(activity, 0)
                    builder.setTitle(title)
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", onClickListener)
                    builder.create().show()
                }
                else  if(sessionExpired) {
                    hasErrore = true
                    val onClickListener = DialogButtonActionListener(25, this@DescrizioneServizioFragment2)
                    val alertBuilder =
                        AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                    alertBuilder.setTitle(R.string.attenzione)
                    alertBuilder.setMessage(R.string.sessione_utente_terminata)
                    alertBuilder.setPositiveButton(android.R.string.ok, onClickListener)
                    alertBuilder.show()
                }
                else if (hasSaxError) {
                    hasErrore= true
                    val message = segnalazione.descrizione
                    val onClickListener = DialogClickListener3(activity, 4, this@DescrizioneServizioFragment2)
                    val title = activity.getString(R.string.attenzione)

                    val builder = MaterialAlertDialogBuilder(activity, 0)
                    builder.setTitle(title)
                    // Falls back to the generic message when the report has no description.
                    builder.setMessage(message ?: activity.getString(R.string.MessageDialogError))
                    builder.setCancelable(false)
                    FragmentTransactions2.showWithPositiveButton(builder, "Ok", onClickListener)
                }
                if (!hasErrore){
                    // Procediamo
                    descrizioneServizio = descrizioneResult.descrizioneServizio
                    informativaPrivacy = privacyResult.informativaPrivacy

                    // All five texts must be non-empty. For example, a notice with every field
                    // filled in except secondoTitolo still gets the generic-error dialog and is
                    // not bound here.
                    if (
                        informativaPrivacy == null ||
                        descrizioneServizio == null ||
                        TextUtils.isEmpty(descrizioneServizio!!.descrizione) ||
                        TextUtils.isEmpty(informativaPrivacy!!.primaDescrizione) ||
                        TextUtils.isEmpty(informativaPrivacy!!.secondaDescrizione) ||
                        TextUtils.isEmpty(informativaPrivacy!!.primoTitolo) ||
                        TextUtils.isEmpty(informativaPrivacy!!.secondoTitolo)

                    ) {
                        val title: String? = getString(R.string.attenzione)
                        val message: String? = getString(R.string.msg_errore_generico)
                        val onClickListener = DialogClickListener(activity, 6, this@DescrizioneServizioFragment2)

                        val builder = MaterialAlertDialogBuilder(activity, 0)
                        builder.setTitle(title ?: activity.getString(R.string.attenzione))
                        builder.setMessage(message ?: activity.getString(R.string.MessageDialogError))
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", onClickListener)
                        val dialog: Dialog = builder.create()
                        dialog.setCancelable(false)
                        dialog.show()
                    }else {
                        // Without a view (on the back stack), onViewCreated binds them later.
                        if (binding != null)
                            bindPrivacyTexts()
                    }
                }
            }
        }
    }

    /**
     * The service description is rendered as HTML and the four privacy strings are set as plain
     * text. Callers must make sure binding and descrizioneServizio are non-null first.
     */
    private fun bindPrivacyTexts() = binding!!.apply {
        tvDescrizione.text = Html.fromHtml(descrizioneServizio!!.descrizione)
        tvPrimaDescrizionePrivacy.text = informativaPrivacy?.primaDescrizione
        tvSecondaDescrizionePrivacy.text = informativaPrivacy?.secondaDescrizione
        tvPrimoTitoloPrivacy.text = informativaPrivacy?.primoTitolo
        tvSecondoTitoloPrivacy.text = informativaPrivacy?.secondoTitolo
    }
}
