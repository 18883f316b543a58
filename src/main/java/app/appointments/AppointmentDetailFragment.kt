/*
 * Shows one appointment taken from a list passed as JSON in the arguments, and offers to cancel it
 * when its status is confirmed or defined. onCreate decodes the arguments, and onViewCreated picks
 * the appointment at the stored index and either shows the cancel button or fills in the detail
 * fields. AppointmentCancelTask posts the cancel form off the main thread and records the outcome
 * in flags. Its onPostExecute removes the progress dialog and shows exactly one result dialog,
 * chosen by those flags in a fixed priority. The host activity must implement
 * OnAppointmentListener or attaching fails.
 */
package app.appointments

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.app.Dialog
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
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.click.ClickDispatcher
import app.click.DialogClickHandler2
import app.common.DialogUtils
import app.dialog.ActionClickListener
import app.dialog.DialogClickHandler
import app.dialog.DialogClickListener3
import app.login.spid.DispatchDialogClickListener
import app.model3.Appuntamento
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.support.AlertDialogUtils
import app.ticket.CancelAppointmentHandler
import app.ui.binding.AppointmentDetailBinding
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import org.xml.sax.SAXException
import java.io.IOException

class AppointmentDetailFragment : SecureCacheFragment() {

    // constants
    private val tag = AppointmentDetailFragment::class.java.simpleName
    // The log tag under the name the shared dialog listeners read.
    val logTag: String get() = tag
    /**
     * Argument key for the appointment list JSON; it matches the key AppointmentPagerFragment uses
     * when it builds the arguments for each page.
     */
    val listKey = "LISTA_APPUNTAMENTI"
    /**
     * Argument key for the index into the decoded list; the pager stores a value from its
     * positions list here, not its own page number.
     */
    val appointmentKey = "APPUNTAMENTO"
    /**
     * Status values for which cancellation is offered; they are compared ignoring case, so
     * "CONFERMATO" also matches.
     */
    val statoConfermato = "Confermato"
    val statoDefinito = "Definito"

    // state
    var selectedAppointment: Appuntamento? = null
    /**
     * Set in onCreateView and cleared in onDestroyView, so the !! reads below hold only while the
     * view exists.
     */
    var binding: AppointmentDetailBinding? = null
    var task: AsyncTask<Unit, Unit, Unit>? = null
    /**
     * Stays 0 when the fragment has no arguments, so it then points at the first appointment.
     */
    var position: Int = DEFAULT_VALUE
    var listener: OnAppointmentListener? = null
    var appointmentsJson: String? = null
    /**
     * Null when there are no arguments or the JSON string is null, and in that case onViewCreated
     * shows nothing.
     */
    var appointments: ArrayList<Appuntamento>? = null
    /**
     * These four are assigned only when arguments exist; reading one before that throws
     * UninitializedPropertyAccessException, as the cancel request does.
     */
    lateinit var endpoint: String
    lateinit var cookie: String
    lateinit var appVersion: String
    lateinit var srcPortal: String

    interface OnAppointmentListener {
        fun onRefreshRequested(refresh: Boolean)

        // The name the cancel dialog's listener (app.dialog.DialogClickHandler kind 18) calls.
        fun onDialogResult(refresh: Boolean) = onRefreshRequested(refresh)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A failed cast is rethrown with a message naming the interface the host must implement.
        listener = try {
            context as OnAppointmentListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnCassettoPrevidenzialeDettaglioAppuntamentoChildListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(tag, "onCreate")
        // Keeps this instance across configuration changes, so the decoded list, connection values
        // and a running task are not rebuilt.
        retainInstance = true
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // Appuntamento objects instead of untyped maps.
        val listType = object : TypeToken<List<Appuntamento>>() {}
        with(arguments) {
            if (this != null) {
                position = getInt(appointmentKey)
                appointmentsJson = getString(listKey)
                appointments = Gson().fromJson<ArrayList<Appuntamento>>(appointmentsJson, listType.type)
                // The !! turns a missing key into an immediate NullPointerException while the
                // fragment is being created.
                endpoint = getString("KEY_ENDPOINT")!!
                cookie = getString("KEY_Cookie")!!
                srcPortal = getString("KEY_SRC_PORTAL")!!
                appVersion = getString("KEY_VERSIONE_APP")!!
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = AppointmentDetailBinding.inflate(inflater, container, false)
        with(binding) {
            return this?.root
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An index outside the list throws IndexOutOfBoundsException; for example, position 3 in a
        // list of three.
        selectedAppointment = appointments?.get(position)
        selectedAppointment?.let {
            if (it.status.equals(statoConfermato, true) || it.status.equals(statoDefinito, true)) {
                binding!!.buttonCancella.visibility = View.VISIBLE
                binding!!.buttonCancella.setOnClickListener(ClickDispatcher(13, this))
            }
            else {
                binding!!.buttonCancella.visibility = View.GONE
                // the details are filled in only for appointments that cannot be cancelled
                binding!!.titoloDettaglio.text = it.dataAppuntamento
                binding!!.textPosizione.text = it.companyRegistration
                binding!!.textOggetto.text = it.oggettoAppuntamento
                binding!!.textSede.text = it.inpsSedeCode
                binding!!.orario.text = it.oraAppuntamento
                binding!!.textStato.text = it.status
                binding!!.textPunto.text = it.meetingPoint
                binding!!.textPuntoIncontro.text = it.location
            }
        }
    }

    inner class AppointmentCancelTask(val ids: ArrayList<String>) : AsyncTask<Unit, Unit, Unit>() {
        var responseBody = ""
        var hasError = false
        var hasXmlError = false
        var sessionExpired = false
        var response = CancelAppointmentHandler()
        var segnalazione = Segnalazione()

        /**
         * isCancelled is checked both before the request and before parsing, so a cancel during
         * the network call skips the parse.
         */
        override fun doInBackground(vararg params: Unit?) {
            Log.d(tag, "doInBackground")
            try {
                if (!isCancelled) {
                    val params = HashMap<String, String>()
                    // Only the first id is sent; an empty list throws here, and the last catch
                    // turns that into hasError.
                    params["idAppuntamento"] = ids[0]
                    responseBody = HttpRequests.postForm(endpoint, params, cookie, appVersion, srcPortal)
                    if (!isCancelled) {
                        HttpRequests.parseXml(responseBody, response)
                    }
                }
            } catch (e: IOException) {
                responseBody = ""
                hasError = true
                Log.e(tag, "IOException", e)
            } catch (e: SAXException) {
                hasXmlError = true
                try {
                    val resXml = ResponseXmlHandler()
                    HttpRequests.parseXml(responseBody, resXml)
                    segnalazione = resXml.report
                } catch (e1: Exception){
                    // When even the generic parse fails, hasError is set as well, and because it
                    // is checked first the generic error dialog wins over the report.
                    hasError = true
                    Log.e(tag, "Exception1", e1)
                }
                Log.e(tag, "SAXException", e)
            } catch (e: ResponseException) {
                // Only the flag is set; onPostExecute turns it into the session-ended dialog.
                sessionExpired = true
                Log.e(tag, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                responseBody = ""
                hasError = true
                Log.e(tag, "Exception", e)
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(tag, "onCancelled")
        }

        /**
         * Runs on the main thread before doInBackground and shows the progress dialog under the
         * tag that onPostExecute later looks up to remove it.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(tag, "onPreExecute")
            activity?.let { activity ->
                ProgressDialogFragment.Factory.newInstance(activity, task, getString(R.string.caricamento), false).show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }
            response = CancelAppointmentHandler()
        }

        /**
         * Runs on the main thread and checks the flags in the order hasError, sessionExpired,
         * hasXmlError, so exactly one dialog appears; with no flag set, the outcome depends on the
         * parsed appointment id.
         */
        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)
            Log.d(tag, "onPostExecute")
            activity?.let { activity ->
                val transaction = activity.supportFragmentManager.beginTransaction()
                val prev = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (prev != null) {
                    transaction.remove(prev)
                    // commitAllowingStateLoss lets the removal go through even after the activity
                    // has saved its state, where a plain commit would throw.
                    transaction.commitAllowingStateLoss()
                }
                if (hasError) {
                    val listener = DispatchDialogClickListener(activity, 13, this@AppointmentDetailFragment)
                    val builder = MaterialAlertDialogBuilder(activity, 0)
                    builder.setTitle(activity.getString(R.string.attenzione))
                    builder.setMessage(activity.getString(R.string.MessageDialogError))
                    builder.setCancelable(false)
                    DialogUtils.showWithButton(builder, "Ok", listener)
                } else if (sessionExpired) {
                    val alert = with(AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)) {
                        setTitle(R.string.attenzione)
                        setMessage(R.string.sessione_utente_terminata)
                        setPositiveButton(android.R.string.ok, DialogClickHandler2(19, this@AppointmentDetailFragment))
                        create()
                    }
                    alert.show()
                } else if (hasXmlError) {
                    val message = segnalazione.descrizione
                    val listener = DialogClickListener3(activity, 16, this@AppointmentDetailFragment)
                    val builder = MaterialAlertDialogBuilder(activity, 0)
                    builder.setTitle(activity.getString(R.string.attenzione))
                    // Falls back to the generic error text when the report has no description.
                    builder.setMessage(message ?: activity.getString(R.string.MessageDialogError))
                    builder.setCancelable(false)
                    AlertDialogUtils.showWithPositiveButton(builder, "Ok", listener)
                } else {
                    // Success is shown only when the handler parsed a non-empty appointment id,
                    // and that text becomes the dialog message; a null or empty value leads to the
                    // generic-error dialog.
                    val message = response.appointmentId
                    if (message != null && message.isNotEmpty()) {
                        val listener = DialogClickHandler(18, this@AppointmentDetailFragment)
                        val builder = MaterialAlertDialogBuilder(activity, 0)
                        builder.setTitle(activity.getString(R.string.esito_cancella_appuntamento))
                        builder.setMessage(message)
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", listener)
                        val dialog: Dialog = builder.create()
                        dialog.setCancelable(false)
                        dialog.show()
                    } else {
                        val listener = ActionClickListener(activity, 22, this@AppointmentDetailFragment)
                        val builder = MaterialAlertDialogBuilder(activity, 0)
                        builder.setTitle(getString(R.string.attenzione))
                        builder.setMessage(getString(R.string.msg_errore_generico))
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", listener)
                        val dialog: Dialog = builder.create()
                        dialog.setCancelable(false)
                        dialog.show()
                    }
                }
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /** The cancel request under the name the retry listener (app.dialog2.DialogClickListener kind 20) starts. */
    fun AppointmentTask(ids: ArrayList<String>) = AppointmentCancelTask(ids)
}
