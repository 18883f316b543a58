/*
 * Shows an appointment confirmation form and sends the chosen reminder settings to a server, then
 * tells the user the outcome in a dialog. The host must implement ConfirmListener, and the
 * connection values must arrive in the arguments before the view is built. onCreateView checks and
 * binds the layout views, and onViewCreated fills both hour spinners and wires the two buttons.
 * SubmitAppointmentTask shows a progress dialog, posts a form and parses the XML reply in the
 * background. On the UI thread it then closes the progress dialog and picks exactly one dialog
 * from the flags it set.
 */
package app.appointments

import alerts.AlertDialogUtils
import android.app.Dialog
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.ui.binding.ConfigurazioneBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.click.DialogClickHandler
import app.click.DialogClickHandler2
import g8.ClickListener
import app.dialog.DialogClickListener3
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import java.io.IOException
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import org.xml.sax.SAXException
import app.ticket.CancelAppointmentHandler
import app.ui.clicks.ClickDispatcher

/**
 * Retained across configuration changes, so its fields and any running task outlive the activity
 * and view they were created with.
 */
class AppointmentConfirmFragment : SecureCacheFragment() {
    
    /**
     * Used as the log tag by the inner task and by ErrorDialogListener through its owner
     * reference.
     */
    val logTag: String = javaClass.simpleName
    val quesitoKey = "QUESITO"
    /**
     * Twenty-four zero-padded strings, "01" to "24", that serve as the items of both spinners, so
     * each value is always two characters.
     */
    val questionNumbers = arrayListOf("01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24")
    
    /**
     * These five are set only in onCreate, and only when arguments exist; reading one that was
     * never set throws UninitializedPropertyAccessException.
     */
    lateinit var endpoint: String
    lateinit var cookie: String
    lateinit var appVersion: String
    lateinit var srcPortal: String
    lateinit var quesito: String
    
    var binding: ConfigurazioneBinding? = null
    /**
     * Passed to the progress dialog factory in onPreExecute; the value is whatever this field
     * holds at that moment.
     */
    var submitTask: AsyncTask<Unit, Unit, Unit>? = null
    var listener: ConfirmListener? = null
    
    var smsEnabled = "false"
    var emailEnabled = "false"
    var smsHours = ""
    var emailHours = ""
    
    interface ConfirmListener {
        fun onConfirm()
    }
    
    /**
     * The host context is cast to ConfirmListener, so attaching to a host that doesn't implement
     * it fails at once with a ClassCastException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            this.listener = context as ConfirmListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnCassettoPrevidenzialeConfermaAppuntamentoListener")
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(logTag, "onCreate")
        // Keeps this instance when the activity is recreated, which is why binding is cleared in
        // onDestroyView rather than left to die with the fragment.
        retainInstance = true
        
        // Each key is read with !!, so a bundle missing any of them throws NullPointerException
        // here; a null bundle leaves every lateinit field unset.
        arguments?.let { args ->
            endpoint = args.getString("KEY_ENDPOINT")!!
            cookie = args.getString("KEY_Cookie")!!
            srcPortal = args.getString("KEY_SRC_PORTAL")!!
            appVersion = args.getString("KEY_VERSIONE_APP")!!
            quesito = args.getString(quesitoKey)!!
        }
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.cass_previ_conferma_appuntmento, container, false)
        
        val textView04 = view.findViewById<AppCompatTextView>(R.id.TextView04)
        val avvertenzaContatto = view.findViewById<AppCompatTextView>(R.id.avvertenza_contatto)
        val cellulare = view.findViewById<Spinner>(R.id.cellulare)
        val done = view.findViewById<Button>(R.id.done)
        val email = view.findViewById<Spinner>(R.id.email)
        val esci = view.findViewById<Button>(R.id.esci)
        val notificaMail = view.findViewById<CheckBox>(R.id.notifica_mail)
        val notificaSms = view.findViewById<CheckBox>(R.id.notifica_sms)
        
        // All eight views are required; the when below reports only the first missing one in this
        // order, e.g. with both done and email absent it names done.
        if (listOf(textView04, avvertenzaContatto, cellulare, done, email, esci, notificaMail, notificaSms)
                .any { it == null }) {
            val missingId = when {
                textView04 == null -> R.id.TextView04
                avvertenzaContatto == null -> R.id.avvertenza_contatto
                cellulare == null -> R.id.cellulare
                done == null -> R.id.done
                email == null -> R.id.email
                esci == null -> R.id.esci
                notificaMail == null -> R.id.notifica_mail
                else -> R.id.notifica_sms
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        
        // The layout root must be a LinearLayout or this cast throws; once the null check above
        // has passed, the !! assertions cannot fail.
        binding = ConfigurazioneBinding(
            view as LinearLayout,
            textView04!!,
            avvertenzaContatto!!,
            cellulare!!,
            done!!,
            email!!,
            esci!!,
            notificaMail!!,
            notificaSms!!
        )
        
        return view
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        // The view is gone but the retained fragment lives on, so dropping the binding keeps it
        // from holding destroyed views.
        binding = null
    }
    
    /**
     * Runs after onCreateView, so binding is already set. Both spinners share one adapter over
     * questionNumbers, and each of the two buttons gets a click object built with this fragment
     * and a numeric code.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Both spinners share the same adapter
        val spinnerAdapter = ArrayAdapter(
            view.context,
            android.R.layout.simple_spinner_item,
            questionNumbers
        )
        
        (binding!!.emailSpinner as Spinner).setAdapter(spinnerAdapter)
        (binding!!.phoneSpinner as Spinner).setAdapter(spinnerAdapter)
        
        (binding!!.doneButton as Button).setOnClickListener(
            ClickDispatcher(18, this))
        
        val clickListener = ClickListener(17, this)
        binding!!.exitButton.setOnClickListener(clickListener)
    }
    
    /**
     * Reads endpoint, cookie, appVersion and srcPortal from the enclosing fragment. params must
     * hold at least five strings, or doInBackground throws IndexOutOfBoundsException and ends in
     * the generic catch with hasError set.
     */
    inner class SubmitAppointmentTask(val params: ArrayList<String>) : AsyncTask<Unit, Unit, Unit>() {
        
        /**
         * The four result flags are checked in onPostExecute in this order: hasError, then
         * sessionExpired, then hasParseError, then handler.outcome.
         */
        var hasError = false
        var hasParseError = false
        var sessionExpired = false
        var response: String? = null
        var handler = CancelAppointmentHandler()
        /**
         * Filled only when the reply fails to parse; its descrizione becomes the message of the
         * parse-error dialog.
         */
        var report = Segnalazione()
        
        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            
            // With no activity, no progress dialog is shown, and the tag lookup in onPostExecute
            // simply finds nothing.
            activity?.let { context ->
                val progressDialog = ProgressDialogFragment.Factory.newInstance(
                    context,
                    submitTask,
                    getString(R.string.caricamento),
                    false
                )
                // This tag must match the lookup in onPostExecute, which is the only place the
                // dialog is removed.
                progressDialog.show(
                    context.supportFragmentManager,
                    "progressDialogFragmentForTask"
                )
            }
            
            // Swaps in a new handler just before the background work, so the parse step fills a
            // handler with no earlier outcome.
            handler = CancelAppointmentHandler()
        }
        
        override fun doInBackground(vararg params: Unit?) {
            val TAG = logTag
            Log.d(TAG, "doInBackground")
            
            try {
                // Gestione interruzione task
                if (isCancelled) {
                    // An early return leaves every flag false, so if onPostExecute runs it goes to
                    // the outcome branch.
                    return
                }
                
                // Creazione mappa parametri
                val parametri = HashMap<String, String>()
                // Maps the list by position, not by name: for ["42","true","02","false","24"] it
                // sends idAppuntamento=42, smsPromemoria=true, oreAnticipoSMS=02,
                // inviaEmailPromemoria=false, oreAnticipoEmail=24.
                parametri["idAppuntamento"] = this.params[0]
                parametri["oreAnticipoSMS"] = this.params[2]
                parametri["smsPromemoria"] = this.params[1]
                parametri["oreAnticipoEmail"] = this.params[4]
                parametri["inviaEmailPromemoria"] = this.params[3]
                
                // Endpoint
                val endpoint = endpoint
                
                // Esecuzione richiesta HTTP
                response = HttpRequests.postForm(
                    endpoint,
                    parametri,
                    cookie,
                    appVersion,
                    srcPortal
                )
                
                // Verifica cancellazione prima del parsing
                if (isCancelled) {
                    // A cancel after the request keeps the response text but skips parsing, so
                    // handler.outcome stays as the new handler left it.
                    return
                }
                
                // Parsing risposta
                HttpRequests.parseXml(response, handler)
                
            } catch (e: IOException) {
                // A network failure empties the response and sets hasError, which takes precedence
                // over every other flag.
                response = ""
                hasError = true
                Log.e(TAG, "IOException", e)
                
            } catch (e: SAXException) {
                // A reply that CancelAppointmentHandler cannot parse is parsed again with the
                // generic response handler to pull out an error report. If that fails too,
                // hasError is also set and wins over hasParseError.
                hasParseError = true
                try {
                    val responseHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(response, responseHandler)
                    report = responseHandler.report
                } catch (e1: Exception) {
                    hasError = true
                    Log.e(TAG, "Exception1", e1)
                }
                Log.e(TAG, "SAXException", e)
                
            } catch (e: ResponseException) {
                // Gestione specifica per ResponseException
                sessionExpired = true
                // A ResponseException is treated as an ended user session; response keeps whatever
                // postForm returned, if anything.
                Log.e(TAG, "SessioneUtenteTerminataException")
                
            } catch (e: Exception) {
                // Any other failure is treated like a network error.
                response = ""
                hasError = true
                Log.e(TAG, "Exception", e)
            }
        }
        
        /**
         * AsyncTask calls this instead of onPostExecute after a cancel, so no result dialog is
         * shown for a cancelled task.
         */
        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }
        
        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)
            val TAG = logTag
            
            Log.d(TAG, "onPostExecute")
            
            // With the fragment detached, nothing is shown and the progress dialog isn't removed
            // here.
            val activity = activity ?: return

            val fragmentManager = activity.supportFragmentManager

            // Rimozione progress dialog
            val transaction = fragmentManager.beginTransaction()
            val progressDialog = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
            if (progressDialog != null) {
                transaction.remove(progressDialog)
                // Allows the removal even after the activity has saved its state, where a plain
                // commit would throw IllegalStateException.
                transaction.commitAllowingStateLoss()
            }

            // Only one branch runs; a service error hides any session or parse flag set in the
            // same run.
            if (hasError) {
                // Caso di errore del servizio
                val errorListener = ErrorDialogListener(
                    activity,
                    this@AppointmentConfirmFragment,
                    0
                )
                val title = activity.getString(R.string.attenzione)
                val message = activity.getString(R.string.MessageDialogError)
                // All three Material dialogs here are set up through the builder's params: title,
                // message and mCancelable=false, so only the Ok button closes them.
                val builder = MaterialAlertDialogBuilder(activity, 0)
                val alertParams = builder.params
                alertParams.mTitle = title
                alertParams.mMessage = message
                alertParams.mCancelable = false
                builder.setPositiveButton("Ok", errorListener)
                builder.create().show()
            } else if (sessionExpired) {
                // Caso sessione terminata
                val builder = AlertDialog.Builder(
                    requireActivity(),
                    R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
                )
                builder.setTitle(R.string.attenzione)
                builder.setMessage(R.string.sessione_utente_terminata)
                builder.setPositiveButton(android.R.string.ok, DialogClickHandler2(
                    18,
                    this@AppointmentConfirmFragment
                ))
                builder.show()
            } else if (hasParseError) {
                // Caso di errore di parsing
                val descrizione = report.descrizione
                val parseListener = DialogClickListener3(
                    activity,
                    15,
                    this@AppointmentConfirmFragment
                )
                val title = activity.getString(R.string.attenzione)
                // Falls back to the generic error text when the server's report carries no
                // description.
                val message = descrizione ?: activity.getString(R.string.MessageDialogError)
                val dialogBuilder = MaterialAlertDialogBuilder(activity, 0)
                val alertParams = dialogBuilder.params
                alertParams.mTitle = title
                alertParams.mMessage = message
                alertParams.mCancelable = false
                AlertDialogUtils.showWithPositiveButton(
                    dialogBuilder,
                    "Ok",
                    parseListener
                )
            } else {
                // Caso di successo o errore logico
                val dialog: Dialog
                // The server outcome counts as success only when it reads "true" in any letter
                // case; any other text leads to the generic error dialog.
                if (handler.outcome.equals(
                        "true",
                        ignoreCase = true
                    ) || handler.outcome == "True") {
                    // Successo
                    val title = activity.getString(R.string.esito_positivo_appuntamento)
                    // Read through the fragment's resources, which holds because the activity
                    // check above passed.
                    val message = resources.getString(R.string.esito_appuntamento_mes)
                    val successListener = DialogClickHandler(
                        24,
                        this@AppointmentConfirmFragment
                    )
                    val builder = MaterialAlertDialogBuilder(activity, 0)
                    val alertParams = builder.params
                    alertParams.mTitle = title
                    alertParams.mMessage = message
                    alertParams.mCancelable = false
                    builder.setPositiveButton("Ok", successListener)
                    dialog = builder.create()
                } else {
                    // Errore logico
                    val title = getString(R.string.attenzione)
                    val message = getString(R.string.msg_errore_generico)
                    // Kind 1 makes the listener log the generic-error message rather than the
                    // service-error one.
                    val errorListener = ErrorDialogListener(
                        activity,
                        this@AppointmentConfirmFragment,
                        1
                    )
                    val builder = MaterialAlertDialogBuilder(activity, 0)
                    val alertParams = builder.params
                    alertParams.mTitle = title
                    alertParams.mMessage = message
                    alertParams.mCancelable = false
                    builder.setPositiveButton("Ok", errorListener)
                    dialog = builder.create()
                }
                // Set again on the built dialog as well as in the builder params, so back press
                // and outside taps still can't dismiss it.
                dialog.setCancelable(false)
                dialog.show()
            }
        }
    }
}
