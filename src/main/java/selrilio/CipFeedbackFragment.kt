/*
 * Loads the last stored feedback for a service from a form-post endpoint, fills a rating and
 * comment form with it, and posts a new rating and comment when binding.titleView is clicked.
 * onCreate copies connection settings from the fragment arguments and starts LoadFeedbackTask at
 * once, so the reply can arrive before or after the view exists. The parsed UltimoFeedback is kept
 * in ultimoFeedback and applied by whichever of onViewCreated or onPostExecute finds both the data
 * and the binding ready. Both tasks follow one pattern: onPreExecute shows a tagged progress
 * dialog and creates the XML handler, doInBackground posts, parses and turns exceptions into
 * flags, and onPostExecute removes the dialog and shows one outcome. retainInstance keeps the
 * fragment, its fields and a running task across configuration changes.
 */
package selrilio

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.ScrollView
import android.content.SharedPreferences
import androidx.appcompat.app.AlertDialog
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import com.google.android.material.radiobutton.MaterialRadioButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textview.MaterialTextView
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.consultazioneconguagli.model.UltimoFeedback
import it.inps.mobile.app.servizi.consultazioneconguagli.model.commento
import it.inps.mobile.app.servizi.consultazioneconguagli.model.giudizio
import it.inps.mobile.app.servizi.consultazioneconguagli.model.stato
import it.inps.mobile.app.tablet.R
import java.io.IOException
import javax.xml.parsers.ParserConfigurationException
import org.xml.sax.SAXException
import app.ui.binding.FormRowBinding
import app.dialog.DialogClickListener3
import app.dialog2.DialogClickListener
import app.login.spid.DispatchDialogClickListener
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.base.SecureCacheFragment
import app.base.ResponseXmlHandler
import xmlparse.InserimentoFeedbackHandler
import xmlparse.UltimoFeedbackHandler
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * A simple [Fragment] subclass.
 */
class CipFeedbackFragment : SecureCacheFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! outside that window
     * throws NullPointerException.
     */
    private var binding: FormRowBinding? = null
    /**
     * Shared by both inner tasks and read through logTag by the dialog listeners.
     */
    val TAG = CipFeedbackFragment::class.java.simpleName
    // The log tag under the name the shared dialog listeners read.
    val logTag: String get() = TAG

    /**
     * The fields from here to metodoInserimento come from the fragment arguments in onCreate;
     * endpoint, cookie, appVersion and srcPortal are dereferenced with !! in both tasks, so a
     * missing argument throws inside doInBackground, is caught by the generic handler and ends in
     * the I/O error dialog.
     */
    var endpoint: String? = null
    var cookie: String? = null
    var appVersion: String? = null
    var srcPortal: String? = null
    var servizio: String? = null
    var metodo: String? = null
    /**
     * Sent as Metodo by SaveFeedbackTask, while metodo is sent by LoadFeedbackTask.
     */
    var metodoInserimento: String? = null
    private val keyMetodo = "KEY_METODO"
    private val keyServizio = "KEY_SERVIZIO"

    /**
     * Kept so the progress dialog can be given a task reference; only the load task is stored
     * here.
     */
    var loadTask: AsyncTask<Unit, Unit, Unit>? = null

    /**
     * Null until a load succeeds with a parsed feedback; set on the main thread in
     * LoadFeedbackTask.onPostExecute.
     */
    private var ultimoFeedback: UltimoFeedback? = null

    /**
     * Sent as the giudizio part of Parametri by SaveFeedbackTask; it stays an empty string until
     * something assigns it, and then the request carries "giudizio;" with no value.
     */
    var giudizio: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        Log.d(TAG, "onCreate")
        // Keeping the instance across configuration changes lets the task started below deliver
        // into the same fragment instead of a new one.
        retainInstance = true
        val arguments = arguments
        if (arguments != null) {
            endpoint = arguments.getString("KEY_ENDPOINT")
            cookie = arguments.getString("KEY_Cookie")
            srcPortal = arguments.getString("KEY_SRC_PORTAL")
            appVersion = arguments.getString("KEY_VERSIONE_APP")
            metodo = arguments.getString(keyMetodo)
            metodoInserimento = arguments.getString("metodo_inserimento")
            servizio = arguments.getString(keyServizio)
        }
        // Started before any view exists, which is why both onViewCreated and onPostExecute must
        // be able to fill the form.
        loadTask = LoadFeedbackTask().execute()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing the menu removes any items the host activity added while this fragment is
        // shown.
        menu.clear()
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.cip_lascia_feedback, container, false)
        // Id of the required view being looked up, reported if it is missing
        var missingId = R.id.btn_1
        // Each lookup uses return@run to leave the block on the first null view; only when all
        // eleven are found is the binding built and the root returned, otherwise control falls
        // through to the throw below.
        run {
            val btn1 = ViewBindings.findChildViewById(view, R.id.btn_1) as MaterialRadioButton? ?: return@run
            missingId = R.id.btn_2
            val btn2 = ViewBindings.findChildViewById(view, R.id.btn_2) as MaterialRadioButton? ?: return@run
            missingId = R.id.btn_3
            val btn3 = ViewBindings.findChildViewById(view, R.id.btn_3) as MaterialRadioButton? ?: return@run
            missingId = R.id.btn_4
            val btn4 = ViewBindings.findChildViewById(view, R.id.btn_4) as MaterialRadioButton? ?: return@run
            missingId = R.id.btn_5
            // btn_5, privacy and privacy_parent are checked for presence but not passed to the
            // binding.
            ViewBindings.findChildViewById(view, R.id.btn_5) as MaterialRadioButton? ?: return@run
            missingId = R.id.btn_annulla
            val btnAnnulla = ViewBindings.findChildViewById(view, R.id.btn_annulla) as MaterialButton? ?: return@run
            missingId = R.id.btn_conferma
            val btnConferma = ViewBindings.findChildViewById(view, R.id.btn_conferma) as MaterialButton? ?: return@run
            missingId = R.id.et_opinione
            val etOpinione = ViewBindings.findChildViewById(view, R.id.et_opinione) as TextInputEditText? ?: return@run
            missingId = R.id.info
            val info = ViewBindings.findChildViewById(view, R.id.info) as MaterialTextView? ?: return@run
            missingId = R.id.privacy
            ViewBindings.findChildViewById(view, R.id.privacy) as MaterialTextView? ?: return@run
            missingId = R.id.privacy_parent
            ViewBindings.findChildViewById(view, R.id.privacy_parent) as ScrollView? ?: return@run
            missingId = R.id.radio_group_giudizio
            val radioGroup = ViewBindings.findChildViewById(view, R.id.radio_group_giudizio) as RadioGroup? ?: return@run
            // The layout's root must be a LinearLayout; any other root type fails this cast with
            // ClassCastException.
            val root = view as LinearLayout
            binding = FormRowBinding(root, btn1, btn2, btn3, btn4, btnAnnulla, btnConferma, etOpinione, info, radioGroup, 0)
            return root
        }
        // Reached only when a lookup above returned null; the message carries the full resource
        // name of the missing view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Covers the case where loading finished before the view was created, so onPostExecute
        // skipped the form.
        if (ultimoFeedback != null) {
            showLastFeedback()
        }
        binding!!.subtitleView.setOnClickListener { requireActivity().supportFragmentManager.popBackStack() }
        // Each click starts a new SaveFeedbackTask; an AsyncTask instance can run only once, so a
        // fresh one is built per click.
        binding!!.titleView.setOnClickListener { SaveFeedbackTask().execute() }
        (binding!!.bottomDivider as RadioGroup).setOnCheckedChangeListener(RadioChangeListener(this))

        // Si aggiunge un flag per verificare se il feedback è già stato mostrato
        val sharedPreferences: SharedPreferences = view.context.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE)

        // Set every time the view is created; apply() writes the preference asynchronously without
        // blocking the main thread.
        with(sharedPreferences.edit()) {
            putBoolean("is_cip_feedback_shown", true)
            apply()
        }
    }

    /**
     * Copies commento into the input field and selects the radio child for giudizio, which is
     * 1-based: a giudizio of "3" gives index 2 and checks the third child's id. Null and "0" leave
     * the selection unchanged; a non-numeric value makes parseInt throw NumberFormatException, and
     * a value above the child count makes getChildAt return null, so reading its id throws.
     */
    fun showLastFeedback() {
        binding!!.inputField.setText(ultimoFeedback?.commento)
        if (ultimoFeedback?.giudizio != null && ultimoFeedback?.giudizio != "0") {
            (binding!!.bottomDivider as RadioGroup).check((binding!!.bottomDivider as RadioGroup).getChildAt(Integer.parseInt(ultimoFeedback?.giudizio.toString())-1).id)
        }
    }

    // The feedback load under the name the retry listener (app.dialog.ActionClickListener2 kind 18) starts.
    fun FeedbackTask(): AsyncTask<Unit, Unit, Unit> = LoadFeedbackTask()

    private inner class LoadFeedbackTask: AsyncTask<Unit, Unit, Unit>() {
        // The three flags are set only in doInBackground and read in onPostExecute, which tests
        // them in the order I/O, session, SAX, so the first one set decides the dialog.
        var hasIoError = false
        var hasSaxError = false
        var hasSessionError = false
        var responseBody: String? = null
        // Replaced only when a failed parse can be read again as a server report; otherwise its
        // descrizione stays at its default.
        var segnalazione = Segnalazione()
        // Passed to the listeners to mark the load task; SaveFeedbackTask passes ZERO_CODE + 1
        // instead.
        val ZERO_CODE = 0

        // Created in onPreExecute on the main thread, so it is non-null by the time doInBackground
        // dereferences it.
        private var result: UltimoFeedbackHandler? = null

        override fun doInBackground(vararg params: Unit?) {
            Log.d(TAG, "doInBackground")

            try {
                if (!isCancelled) {
                    val requestParams = HashMap<String, String>()
                    // A null or empty value is sent as an empty string, so the form never carries
                    // a null.
                    requestParams["Servizio"] = if (!servizio.isNullOrEmpty()) servizio.toString() else {""}
                    requestParams["Metodo"] = if (!metodo.isNullOrEmpty()) metodo.toString() else {""}
                    responseBody = HttpRequests.postForm(
                            endpoint!!,
                            requestParams,
                            cookie!!,
                            appVersion!!,
                            srcPortal!!
                    )
                    // If the task was cancelled while the request ran, parsing is skipped and the
                    // handler keeps no feedback, but the tracking call below still runs.
                    if (!isCancelled) {
                        HttpRequests.parseXml(responseBody!!, result!!)
                    }
                    HttpRequests.fetchEndpoint(activity, "piwik_cip_metodo_ultimofeedback")
                }
            } catch (e: IOException) {
                responseBody = ""
                hasIoError = true

                Log.e(TAG, "IOException", e)
            } catch (e: SAXException) {
                hasSaxError = true

                // The body that failed normal parsing is parsed again as a generic report to
                // recover a server message; if this fails too, the outcome is still the SAX dialog
                // with the default text.
                try {
                    val xmlHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(responseBody!!, xmlHandler)
                    segnalazione = xmlHandler.report
                } catch (e: Exception) {
                    Log.e(TAG, "Exception", e)
                }

                Log.e(TAG, "SAXException", e)
            } catch (e: ParserConfigurationException) {
                // A parser setup failure is shown to the user as the same generic error as a
                // network failure.
                hasIoError = true

                Log.e(TAG,"ParserConfigurationException", e)
            } catch (e: ResponseException) {
                hasSessionError = true

                Log.e(TAG, "SessioneUtenteTerminataException", e)
            } catch (e: Exception) {
                // Any other exception, including the NullPointerException from a missing argument,
                // is treated as an I/O failure.
                responseBody = ""
                hasIoError = true

                Log.e(TAG,"Exception", e)
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(TAG, "onCancelled")
        }

        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)
            // Once detached from its activity the task shows nothing, and any result is dropped
            // without being stored.
            val activity = activity ?: return
            val supportFragmentManager = activity.supportFragmentManager
            val fragmentTransaction = supportFragmentManager.beginTransaction()

            // Found by the tag it was shown under in onPreExecute; if it was never shown, there is
            // nothing to remove.
            val progressDialogFragment = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
            if (progressDialogFragment != null) {
                fragmentTransaction.remove(progressDialogFragment)
                fragmentTransaction.commitAllowingStateLoss()
            }

            when {
                hasIoError -> {
                    val listener = ErrorClickListener(this@CipFeedbackFragment, ZERO_CODE)
                    val title = activity.getString(R.string.attenzione)
                    val message = activity.getString(R.string.MessageDialogError)
                    MaterialAlertDialogBuilder(activity, 0)
                            .setTitle(title)
                            .setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton("Ok", listener)
                            .create()
                            .show()
                }
                hasSessionError -> {
                    AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                            .setTitle(R.string.attenzione)
                            .setMessage(R.string.sessione_utente_terminata)
                            .setPositiveButton(android.R.string.ok, CloseActivityClickListener(this@CipFeedbackFragment, ZERO_CODE))
                            .show()
                }
                hasSaxError -> {
                    val msgFromServer = segnalazione.descrizione
                    val listener = ReportClickListener(activity, this@CipFeedbackFragment, ZERO_CODE)
                    val title = activity.getString(R.string.attenzione)
                    // The server's description is shown when the re-parse recovered one, otherwise
                    // the generic error text.
                    val message = msgFromServer?: activity.getString(R.string.MessageDialogError)
                    MaterialAlertDialogBuilder(activity, 0)
                            .setTitle(title)
                            .setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton("Ok", listener)
                            .create()
                            .show()
                }
                else -> {
                    // Empty when parsing was skipped because of cancellation or the response held
                    // no feedback, which leads to the generic error dialog below.
                    ultimoFeedback =  this.result?.feedback
                    if (ultimoFeedback != null) {
                        // The view may be gone by now; onViewCreated refills the form then.
                        if (binding == null) return
                        showLastFeedback()
                    } else {
                        val xmlActivity = this@CipFeedbackFragment.activity!!
                        val titleError = this@CipFeedbackFragment.getString(R.string.attenzione) ?: xmlActivity.getString(R.string.attenzione)
                        val messageError = this@CipFeedbackFragment.resources.getString(R.string.msg_errore_generico) ?: xmlActivity.getString(R.string.MessageDialogError)
                        // Kind 27 selects the listener's behaviour; the dialog cannot be dismissed
                        // without pressing Ok.
                        val dismissListener = DialogClickListener3(activity, 27, this@CipFeedbackFragment)
                        val alertDialog = MaterialAlertDialogBuilder(xmlActivity, 0)
                                .setTitle(titleError)
                                .setMessage(messageError)
                                .setCancelable(false)
                                .setPositiveButton("Ok", dismissListener)
                                .create()

                        alertDialog.setCancelable(false)
                        alertDialog.show()
                    }

                }
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(TAG, "onPreExecute")
            val activity = activity
            if (activity != null) {
                ProgressDialogFragment.Factory.newInstance(activity, loadTask, getString(R.string.caricamento), true).show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }
            // A fresh handler per run, so a task never reuses parse state from an earlier
            // response.
            result = UltimoFeedbackHandler()
        }

    }

    private inner class SaveFeedbackTask: AsyncTask<Unit, Unit, Unit>() {
        var hasIoError = false
        var hasSaxError = false
        var hasSessionError = false
        var responseBody: String? = null
        var segnalazione = Segnalazione()
        val ZERO_CODE = 0

        /**
         * Created in onPreExecute before doInBackground reads it, as in the load task.
         */
        private var result: InserimentoFeedbackHandler? = null

        override fun doInBackground(vararg params: Unit?) {
            Log.d(TAG, "doInBackground")

            try {
                if (!isCancelled) {
                    val requestParams = HashMap<String, String>()
                    requestParams["Servizio"] = if (!servizio.isNullOrEmpty()) servizio.toString() else {""}
                    requestParams["Metodo"] = if (!metodoInserimento.isNullOrEmpty()) metodoInserimento.toString() else {""}
                    // Joins the fields as name;value pairs separated by a pipe: giudizio "4" and
                    // the comment "Ottimo" give "giudizio;4|commento;Ottimo". The comment is sent
                    // as typed, with no escaping of ";" or "|".
                    requestParams["Parametri"] = "giudizio;$giudizio|commento;${binding!!.inputField.text}"

                    responseBody = HttpRequests.postForm(
                            endpoint!!,
                            requestParams,
                            cookie!!,
                            appVersion!!,
                            srcPortal!!
                    )
                    if (!isCancelled) {
                        HttpRequests.parseXml(responseBody!!, result!!)
                    }
                    // The same tracking key as the load task is sent after a save.
                    HttpRequests.fetchEndpoint(activity, "piwik_cip_metodo_ultimofeedback")
                }
            } catch (e: IOException) {
                responseBody = ""
                hasIoError = true

                Log.e(TAG, "IOException", e)
            } catch (e: SAXException) {
                hasSaxError = true

                try {
                    val xmlHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(responseBody!!, xmlHandler)
                    segnalazione = xmlHandler.report
                } catch (e: Exception) {
                    Log.e(TAG, "Exception", e)
                }

                Log.e(TAG, "SAXException", e)
            } catch (e: ParserConfigurationException) {
                hasIoError = true

                Log.e(TAG,"ParserConfigurationException", e)
            } catch (e: ResponseException) {
                hasSessionError = true

                Log.e(TAG, "SessioneUtenteTerminataException", e)
            } catch (e: Exception) {
                responseBody = ""
                hasIoError = true

                Log.e(TAG,"Exception", e)
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(TAG, "onCancelled")
        }

        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)
            val activity = activity ?: return
            val supportFragmentManager = activity.supportFragmentManager
            val fragmentTransaction = supportFragmentManager.beginTransaction()

            val progressDialogFragment = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
            if (progressDialogFragment != null) {
                fragmentTransaction.remove(progressDialogFragment)
                fragmentTransaction.commit()
            }

            when {
                hasIoError -> {
                    // The code ZERO_CODE + 1, that is 1, tells the listener that the save failed
                    // rather than the load.
                    val listener = ErrorClickListener(this@CipFeedbackFragment, ZERO_CODE + 1)
                    val title = activity.getString(R.string.attenzione)
                    val message = activity.getString(R.string.MessageDialogError)
                    MaterialAlertDialogBuilder(activity, 0)
                            .setTitle(title)
                            .setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton("Ok", listener)
                            .create()
                            .show()
                }
                hasSessionError -> {
                    AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                            .setTitle(R.string.attenzione)
                            .setMessage(R.string.sessione_utente_terminata)
                            .setPositiveButton(android.R.string.ok, CloseActivityClickListener(this@CipFeedbackFragment, ZERO_CODE + 1))
                            .show()
                }
                hasSaxError -> {
                    val msgFromServer = segnalazione.descrizione
                    val listener = ReportClickListener(activity, this@CipFeedbackFragment, ZERO_CODE + 1)
                    val title = activity.getString(R.string.attenzione)
                    val message = msgFromServer?: activity.getString(R.string.MessageDialogError)
                    MaterialAlertDialogBuilder(activity, 0)
                            .setTitle(title)
                            .setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton("Ok", listener)
                            .create()
                            .show()
                }
                else -> {
                    // A success dialog needs a parsed feedback, a non-null outcome and a stato
                    // equal to exactly "OK", case included; every other combination falls through
                    // to the generic error dialog.
                    val insFeedback =  this.result?.feedback
                    if (insFeedback != null) {
                        val esitoOp = insFeedback.esitoOperazione
                        if (esitoOp != null && esitoOp.stato == "OK") {
                            val alertDialog = MaterialAlertDialogBuilder(requireActivity(), 0)
                                    .setTitle(R.string.grazie)
                                    .setMessage(R.string.cip_opinione_acquisita)
                                    .setPositiveButton(android.R.string.ok, DialogClickListener(27, this@CipFeedbackFragment))

                            // The dismiss listener runs the activity's pending fragment
                            // transactions once the thank-you dialog closes.
                            alertDialog.setOnDismissListener(FeedbackDismissListener(this@CipFeedbackFragment))

                            alertDialog.show()
                            // Returning here keeps the success path from also reaching the error
                            // dialog below.
                            return
                        }
                    }

                    val xmlActivity = this@CipFeedbackFragment.activity!!
                    val titleError = this@CipFeedbackFragment.getString(R.string.attenzione) ?: xmlActivity.getString(R.string.attenzione)
                    val messageError = this@CipFeedbackFragment.resources.getString(R.string.msg_errore_generico) ?: xmlActivity.getString(R.string.MessageDialogError)
                    // Kind 23 selects the listener's behaviour on this failed-save dialog.
                    val dismissListener = DispatchDialogClickListener(activity, 23, this@CipFeedbackFragment)
                    val alertDialog = MaterialAlertDialogBuilder(xmlActivity, 0)
                            .setTitle(titleError)
                            .setMessage(messageError)
                            .setCancelable(false)
                            .setPositiveButton("Ok", dismissListener)
                            .create()

                    alertDialog.setCancelable(false)
                    alertDialog.show()
                }
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(TAG, "onPreExecute")
            val activity = activity
            if (activity != null) {
                // The progress dialog is given the load task, not this save task.
                ProgressDialogFragment.Factory.newInstance(activity, loadTask, getString(R.string.caricamento), true).show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }
            result = InserimentoFeedbackHandler()
        }

    }
}
