/*
 * Fetches a service description over HTTP in a background task when the fragment is created, then
 * either wires the question-mark button or shows an error dialog. onCreate reads the endpoint,
 * cookie, portal and version from the arguments before it starts the task, because doInBackground
 * reads those fields. The task shows a progress dialog, posts an empty form, parses the XML into a
 * ServiceHelpHandler and records failures as flags. onPostExecute then removes the progress dialog
 * and picks one outcome by flag priority. The parsed service is kept in serviceDescription, so
 * onViewCreated can wire the button when the view is rebuilt after the data has arrived.
 */
package app.simulation

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.certificate.DialogClickListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.britefen.DialogActionListener
import app.britefen.DispatchingClickListener
import app.britefen.ErrorDialogClickListener
import app.britefen.ErrorDialogClickListener2
import app.ui.binding.DettaglioQuamevelBinding
import app.xml4.ServiceHelpHandler
import it.inps.mobile.app.model.DescrizioneServizio
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.util.HashMap
import org.xml.sax.SAXException
import raltevio.ui.ClickHandler

class QuestionsFragment : SecureCacheFragment() {
    val logTag: String = QuestionsFragment::class.java.simpleName

    // Still null while the first load task runs its onPreExecute
    private var loadTask: AsyncTask<Unit, Unit, Unit>? = null
    private val tag: String = QuestionsFragment::class.java.simpleName
    var listener: QuestionsListener? = null
    lateinit var hoursPrompt: String
    private lateinit var endpoint: String
    private lateinit var sourcePortal: String
    private lateinit var cookie: String
    private lateinit var appVersion: String
    /**
     * Assigned only in the success branch of onPostExecute and null until then, so onViewCreated
     * can tell whether the data has already arrived.
     */
    var serviceDescription: DescrizioneServizio? = null

    /**
     * Non-null only between onCreateView and onDestroyView; the task checks it because it can
     * finish while no view exists.
     */
    var binding: DettaglioQuamevelBinding? = null

    /**
     * Runs once per fragment instance and reports back only through the flags below, the handler
     * and the dialogs shown in onPostExecute.
     */
    inner class QuestionsLoadTask : AsyncTask<Unit, Unit, Unit>() {

        private var response = ""
        private var result = ServiceHelpHandler()
        /**
         * onPostExecute checks these in the order hasError, sessionExpired, hasParseError, so a
         * parse failure whose fallback parse also fails shows the generic error dialog.
         */
        private var hasError = false
        private var sessionExpired = false
        private var segnalazione = Segnalazione()
        private var hasParseError = false

        override fun onPreExecute() {
            super.onPreExecute()

            Log.d(tag, "onPreExecute")

            // If the fragment is not attached, no progress dialog is shown, but the request still
            // runs.
            val activity = activity

            if (activity != null) {
                val loadFragment =
                    ProgressDialogFragment.Factory.newInstance(activity,
                        loadTask,
                        getString(R.string.caricamento),
                        true)

                loadFragment.show(
                    activity.supportFragmentManager, "progressDialogFragmentForTask"
                )
            }

            // A fresh handler per run means no parsed data from an earlier run can reach
            // onPostExecute.
            result = ServiceHelpHandler()
        }

        override fun doInBackground(vararg params: Unit?) {

            Log.d(tag, "doInBackground")

            try {
                if (!isCancelled) {

                    // The form carries no fields; only the cookie, app version and portal go with
                    // the request.
                    val postParameters: Map<String, String> = HashMap()

                    // Reads the outer lateinit fields set in onCreate; if the arguments were null
                    // they stay unset, the access throws, and the generic catch turns that into
                    // hasError.
                    this@QuestionsFragment.run {
                        response = HttpRequests.postForm(endpoint, postParameters, cookie, appVersion, sourcePortal)
                    }

                    // A second check skips parsing when the task was cancelled while the request
                    // was in flight.
                    if (!isCancelled) {

                        HttpRequests.parseXml(response, result)
                    }
                }

            } catch (e: IOException) {

                response = ""
                hasError = true

                Log.e(tag, "IOException", e)
            } catch (e: SAXException) {
                // The response is kept here, unlike in the other catches, because it is parsed
                // again below as a report.
                hasParseError = true
                // The response may be an error report instead of the expected content
                try {
                    val rxh = ResponseXmlHandler()
                    HttpRequests.parseXml(response, rxh)
                    // Its descrizione becomes the dialog message in the hasParseError branch.
                    segnalazione = rxh.report
                } catch (e: Exception) {
                    // Setting hasError as well makes the generic error dialog win over the
                    // parse-error dialog.
                    hasError = true
                    Log.e(tag, "Exception1", e)
                }

                Log.e(tag, "SAXException", e)
            } catch (e: ResponseException) {

                // Any ResponseException from the request or the parse leads to the session-ended
                // dialog.
                sessionExpired = true

                Log.e(tag, "SessioneUtenteTerminataException")
            } catch (e: Exception) {

                response = ""
                hasError = true

                Log.e(tag, "Exception", e)
            }
        }

        override fun onPostExecute(nothing: Unit?) {
            super.onPostExecute(nothing)

            Log.d(tag, "onPostExecute")

            // With no activity attached nothing is shown, and serviceDescription stays null.
            activity?.run {

                val manager = supportFragmentManager

                val ft = manager.beginTransaction()

                val fragment = supportFragmentManager.findFragmentByTag(
                    "progressDialogFragmentForTask")
                // commitAllowingStateLoss lets the progress dialog be removed even after the
                // activity has saved its state.
                if (fragment != null) {
                    ft.remove(fragment)
                    ft.commitAllowingStateLoss()
                }

                when {
                    hasError -> {
                        val error = getString(R.string.MessageDialogError)
                        val errorDestroy = DialogActionListener(this, this@QuestionsFragment, 13)
                        val titleError = getString(R.string.attenzione)
                        val dialog = AlertDialogBuilder(this, 0)
                        dialog.setTitle(titleError)
                            .setMessage(error)
                            .setCancelable(false)
                            .setPositiveButton("Ok", errorDestroy)
                            .create()
                            .show()

                    }
                    sessionExpired -> {

                        AlertDialog.Builder(requireActivity(),
                            R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                            .apply {
                                setTitle(R.string.attenzione)
                                setMessage(R.string.sessione_utente_terminata)
                                setPositiveButton(android.R.string.ok, DialogClickListener(this@QuestionsFragment, 21))
                            }
                            .show()
                    }
                    hasParseError -> {

                        var message = segnalazione.descrizione

                        // Falls back to the generic error text when the report has no description.
                        val messageError =  if (message == null) getString(R.string.MessageDialogError) else message

                        val errorDestroy = ErrorDialogClickListener2(this, this@QuestionsFragment, 15)

                        val title = getString(R.string.attenzione)

                        val dialog = AlertDialogBuilder(this, 0)
                        dialog.setTitle(title)
                            .setMessage(messageError)
                            .setCancelable(false)
                            .setPositiveButton("Ok", errorDestroy)
                            .create()
                            .show()
                    }
                    else -> {

                        val titlePage = this@QuestionsFragment.getString(R.string.attenzione)
                        val message = this@QuestionsFragment.getString(R.string.msg_errore_generico)

                        // This local shadows the task's result field and holds only the parsed
                        // service.
                        val result = result.service

                        serviceDescription = result

                        // A missing service and a description equal to the empty literal are both
                        // treated as failure and get the generic-error dialog.
                        if (serviceDescription == null || serviceDescription!!.descrizione == "") {

                            val listener = app.clicks2.DialogActionListener(this,this@QuestionsFragment, 26)

                            val title = titlePage ?: getString(R.string.attenzione)
                            val message = message ?: getString(R.string.MessageDialogError)

                            val dialog = AlertDialogBuilder(this, 0)
                            dialog
                                .setTitle(title)
                                .setMessage(message)
                                .setCancelable(false)
                                .setPositiveButton("Ok", listener)

                            val apply = dialog.create()
                            apply.setCancelable(false)
                            apply.show()
                        } else {
                            // When the view is gone the task stops here; onViewCreated wires the
                            // button once a new view exists, since serviceDescription is now set.
                            if (binding == null) return
                            binding!!.questionMark.setOnClickListener(ClickHandler(3, this@QuestionsFragment))
                        }
                    }
                }
            }
        }

        override fun onCancelled() {
            super.onCancelled()

            Log.d(tag, "onCancelled")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.d(tag, "onCreate")

        // The fragment instance, and with it the task and serviceDescription, survives
        // configuration changes, so onCreate and the request do not run again.
        retainInstance = true

        // All four keys are required; a missing one makes the !! throw here.
        arguments?.run {
            endpoint = getString("KEY_ENDPOINT")!!
            cookie = getString("KEY_Cookie")!!
            sourcePortal = getString("KEY_SRC_PORTAL")!!
            appVersion = getString("KEY_VERSIONE_APP")!!
        }

        hoursPrompt = getString(R.string.sim_cal_contr_dom_inserire_ore_retribuite_e_paga_oraria_prima_di_procedere)

        // execute() runs onPreExecute before it returns, so loadTask is assigned only afterwards.
        loadTask = QuestionsLoadTask().execute()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The host activity must implement QuestionsListener, otherwise attaching fails with a
        // ClassCastException.
        listener = try {
            context as QuestionsListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnQuesitiListener")
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {


        binding = DettaglioQuamevelBinding.inflate(inflater, container, false)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.btn1.setOnClickListener(DispatchingClickListener(10, this))
        // Covers the case where the task finished before this view was created; otherwise
        // onPostExecute wires the button itself.
        if (serviceDescription != null) {
            binding!!.questionMark.setOnClickListener(ClickHandler(3, this@QuestionsFragment))
        }

    }

    /** Interface that the parent also has to implement in order to
     * properly react to our event.
     */
    interface QuestionsListener {
        fun onQuestionsSubmitted(ore: String, paga: String, parente: Boolean)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
