/*
 * Fragment that reads a code typed by the user and exchanges it with a server for a meeting link,
 * which it hands to the host activity. onCreate copies endpoints, cookie and the serialized ticket
 * from the arguments and at once starts LoadBookingTask. That task fetches the user's bookings and
 * stores the id of the one matching the ticket in bookingId. GetTeamsUrlTask then posts the pin
 * together with that id. Both tasks are inner classes that read and write the fragment's fields
 * and show or remove the same tagged progress dialog. Any failure is shown as a non-cancelable
 * alert, and success ends in OnWeltaTiaListener.onTeamsLinkReady.
 */
package app.melbelor

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.reflect.TypeToken
import com.google.gson.Gson
import alerts.ActivityDialogListener
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.FragmentActivity
import anno730.ClickHandler
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import dorrorel.DialogButtonListener
import clicks.DialogClickListener
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import androidx.preference.PreferenceManager
import app.ui.binding.PaymentHomeBinding
import dialogs.FragmentDialogListener
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.galrovex.model.AttivazioneWeltaTia
import it.inps.mobile.app.tablet.R
import listeners.ActivityFragmentListener
import app.sedi.model.SedeFiltro
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.xml5.BookingListHandler
import app.xml5.TeamsUrlHandler
import java.io.IOException
import org.xml.sax.SAXException

class WeltaTiaFragment : SecureCacheFragment() {

     /**
      * Handed to every progress dialog the two tasks create.
      */
     var progressTask: AsyncTask<Unit?, Unit?, Unit?>? = null
     var srcPortal: String? = null
     /**
      * Set in onAttach to the host activity. It receives the final link in
      * GetTeamsUrlTask.onPostExecute.
      */
     var listener: OnWeltaTiaListener? = null
     var endpoint: String? = null
     var cookie: String? = null
     var serviceName: String? = null
     var methodName: String? = null
     var appVersion: String? = null
     var binding: PaymentHomeBinding? = null
     /**
      * Written only by LoadBookingTask when a booking matches the ticket. It is read when the pin
      * is posted and when the link is delivered.
      */
     var bookingId: String? = null
     /**
      * Key of the language value in the default shared preferences. It is sent with the
      * booking-list request.
      */
     val preferenceKey: String = "lingua"
    /**
     * Used to pick the matching booking by denominazione and tipoSede, and to choose the language
     * flag passed to the listener.
     */
    var ticket: SedeFiltro? = null
     var activation: AttivazioneWeltaTia? = null
     var fiscalCode: String? = null

     /**
      * Target of the booking-list request, while endpoint is the target of the pin request.
      */
     var secondaryEndpoint: String? = null
    val logTag = WeltaTiaFragment::class.java.simpleName

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement OnWeltaTiaListener, otherwise attaching throws a
        // ClassCastException.
        listener = try {
            context as OnWeltaTiaListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnDescrizionePrenotazioneListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.d(logTag, "onCreate")

        // Per essere mantenuto durante il riorientamento
        retainInstance = true
        // With no arguments every request field stays null, and ticket stays null too.
        val arguments = arguments
        if (arguments != null) {
            endpoint = arguments.getString("KEY_ENDPOINT")
            cookie = arguments.getString("KEY_Cookie")
            srcPortal = arguments.getString("KEY_SRC_PORTAL")
            appVersion = arguments.getString("KEY_VERSIONE_APP")
            serviceName = arguments.getString("KEY_SERVIZIO")
            methodName = arguments.getString("KEY_METODO")
            secondaryEndpoint = arguments.getString("KEY_ENDPOINT_1")
            val ticketJson = arguments.getString("KEY_TICKET")
            // Gson returns null for a null JSON string, so a missing KEY_TICKET leaves ticket
            // null.
            ticket = Gson().fromJson<SedeFiltro>(ticketJson, TicketTypeToken().type)
        }

        // Runs in onCreate, before any view exists. Because the instance is retained, a rotation
        // does not call onCreate again, so the booking lookup runs once per fragment.
        LoadBookingTask().execute()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.galrovex_codice_attivazione_web_meeting, container, false)
        // Id della prima vista obbligatoria non trovata
        var missingId = R.id.btn_avanti
        val nextButton = ViewBindings.findChildViewById<View>(view, R.id.btn_avanti) as MaterialButton?
        if (nextButton != null) {
            missingId = R.id.web_meeting_code
            val codeText = ViewBindings.findChildViewById<View>(view, R.id.web_meeting_code) as AppCompatEditText?
            if (codeText != null) {
                val binding = PaymentHomeBinding(view as LinearLayout, nextButton, codeText, 3)
                this.binding = binding
                return binding.root
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Drops the view references. binding is only valid between onCreateView and here.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Relies on onCreateView having set binding, which it always does or else throws.
        val binding = binding!!
        (binding.nextButton as MaterialButton).setOnClickListener(ClickHandler(2, this))
    }

    /**
     * Contract the host activity must meet to receive the link, the booking id found earlier and
     * whether the ticket asks for English.
     */
    interface OnWeltaTiaListener {
        fun onTeamsLinkReady(linkTeams: String, bookingId: String, isEnglish: Boolean)
    }

    /**
     * Looks up the user's bookings to find the id that the pin request needs. On failure it shows
     * an alert, and on success it only updates bookingId.
     */
    inner class LoadBookingTask : AsyncTask<Unit?, Unit?, Unit?>() {

        private var hasError = false
        private var request: BookingListHandler? = null
        private var segnalazione = Segnalazione()
        private var responseXml: String? = null

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            attivaProgress(R.string.GalroVex_caricamento_sportelli_sede)
            // Runs on the main thread when execute is called from onCreate. An empty string is
            // stored when no fiscal code was saved.
            val sp = PreferenceManager.getDefaultSharedPreferences(activity!!)
            fiscalCode = sp.getString("textCFperservizi", "")
            val language = sp.getString(preferenceKey, "")
            // The handler is built here so that it exists before doInBackground parses into it.
            request = BookingListHandler(fiscalCode!!, language)
        }

        override fun doInBackground(vararg params: Unit?) {
            Log.d(logTag, "doInBackground")
            try {
                // Cancellation is checked before and after the network call, so a cancelled task
                // skips parsing.
                if (isCancelled) return

                val map = hashMapOf<String?, String?>(
                    "codiceFiscale" to fiscalCode!!
                )
                // Posts a single form field, the fiscal code, to secondaryEndpoint.
                responseXml = HttpRequests.postForm(secondaryEndpoint, map, cookie, appVersion, srcPortal)
                if (isCancelled) return
                HttpRequests.parseXml(responseXml, request)
            } catch (e: IOException) {
                responseXml = ""
                hasError = true
                Log.e(logTag, "IOException", e)
            } catch (e: SAXException) {
                try {
                    HttpRequests.parseXml(responseXml, ResponseXmlHandler())
                } catch (ex: Exception) {
                    hasError = true
                    Log.e(logTag, "Exception", ex)
                }
                Log.e(logTag, "SAXException", e)
            } catch (e: Exception) {
                responseXml = ""
                hasError = true
                Log.e(logTag, "Exception", e)
            }
        }

        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)
            Log.d(logTag, "onPostExecute")
            // If the fragment is no longer attached, nothing is done, and the progress dialog is
            // not removed here.
            val attivita = activity ?: return
            dismissProgress(attivita)

            if (hasError) {
                val builder = MaterialAlertDialogBuilder(attivita, 0)
                builder.setTitle(getString(R.string.GalroVex_attenzione_sportelli_sede))
                builder.setMessage(attivita.getString(R.string.MessageDialogError))
                builder.setCancelable(false)
                builder.setPositiveButton("Ok", FragmentDialogListener(8, this@WeltaTiaFragment))
                builder.create().show()
            } else {
                // A booking matches only when both denominazione and tipoSede equal the ticket's.
                // If ticket is null, only bookings whose two fields are both null match.
                val fragmentsModels: List<SedeFiltro>? = request?.bookings?.filter { sede ->
                    sede.denominazione == ticket?.denominazione && sede.tipoSede == ticket?.tipoSede
                }
                // The first match wins. With no match, or no bookings parsed, bookingId keeps its
                // previous value.
                if (fragmentsModels != null && fragmentsModels.isNotEmpty()) {
                    bookingId = fragmentsModels[0].extraFilter
                    Log.d(logTag, "idPrenotazioneMobile -> $bookingId")
                }
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

        /**
         * The dialog is shown under a fixed tag, and dismissProgress finds it by that same tag.
         * This lets either task remove the dialog the other showed.
         */
        private fun attivaProgress(titolo: Int) {
            val attivita: FragmentActivity? = activity
            if (attivita != null) {
                val fm = attivita.supportFragmentManager
                ProgressDialogFragment.newInstance(attivita, progressTask, getString(titolo), true)
                    .show(fm, "progressDialogFragmentForTask")
            }
        }

        private fun dismissProgress(attivita: FragmentActivity) {
            val transaction = attivita.supportFragmentManager.beginTransaction()
            val progress = attivita.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
            if (progress != null) {
                transaction.remove(progress)
                // commitAllowingStateLoss lets the removal go through even after the activity has
                // saved its state, where commit would throw.
                transaction.commitAllowingStateLoss()
            }
        }
    }

    /**
     * Sends the typed pin with bookingId and reads the meeting link from the reply. Each instance
     * carries one pin.
     */
    inner class GetTeamsUrlTask(private val pin: String) : AsyncTask<Unit?, Unit?, Unit?>() {

        private var hasIoError = false
        private var hasSaxError = false
        private var response = TeamsUrlHandler()

        private var  segnalazione = Segnalazione()

        private  var responseXml: String? =null

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            attivaProgress(R.string.GalroVex_caricamento_sportelli_sede)
            // A new handler per run, so data from an earlier parse is not carried over.
            response = TeamsUrlHandler()
        }

        override fun doInBackground(vararg params: Unit?) {
            Log.d(logTag, "doInBackground")
            try {
                if (isCancelled) return
                val map = hashMapOf<String?, String?>(
                    "Parametri" to "pinSMS;$pin|idPrenotazioneMobile;$bookingId",
                    "Servizio" to (serviceName ?: "MelbelorTelematico"),
                    "Metodo" to (methodName ?: "GetTeamsUrlWithPin")
                )
                responseXml = HttpRequests.postForm(endpoint, map, cookie, appVersion, srcPortal)
                if (isCancelled) return
                HttpRequests.parseXml(responseXml, response)
                // Reached only after the post and the parse both succeed. It calls fetchEndpoint
                // with a fixed key.
                HttpRequests.fetchEndpoint(activity, "piwik_sportellisede_attiva_weltatia")
            } catch (e: IOException) {
                responseXml = ""
                hasIoError = true
                Log.e(logTag, "IOException", e)
            } catch (e: SAXException) {
                // The body is parsed again as a generic response so its description can become the
                // alert message. If that parse fails, the case is treated like an I/O error
                // instead.
                hasSaxError = true
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(responseXml, handler)
                    segnalazione = handler.report
                } catch (ex: Exception) {
                    hasIoError = true
                    Log.e(logTag, "Exception", ex)
                }
                Log.e(logTag, "SAXException", e)
            } catch (e: Exception) {
                responseXml = ""
                hasIoError = true
                Log.e(logTag, "Exception", e)
            }
        }

        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)
            Log.d(logTag, "onPostExecute")
            val attivita = activity ?: return
            dismissProgress(attivita)
            // Precedence is I/O error first, then parse error, then the parsed result. Each
            // failure case shows its own alert and listener.
            if (hasIoError) {
                val builder = MaterialAlertDialogBuilder(attivita, 0)
                builder.setTitle(getString(R.string.GalroVex_attenzione_sportelli_sede))
                builder.setMessage(attivita.getString(R.string.MessageDialogError))
                builder.setCancelable(false)
                builder.setPositiveButton("Ok", ActivityFragmentListener(attivita, this@WeltaTiaFragment, 13))
                builder.create().show()
            } else if (hasSaxError) {
                val builder = MaterialAlertDialogBuilder(attivita, 0)
                builder.setTitle(getString(R.string.GalroVex_attenzione_sportelli_sede))
                builder.setMessage(segnalazione.descrizione ?: attivita.getString(R.string.MessageDialogError))
                builder.setCancelable(false)
                builder.setPositiveButton("Ok", DialogButtonListener(11, this@WeltaTiaFragment))
                builder.create().show()
            } else {
                // A reply with no activation object and one with an activation but no link both
                // show the generic error message. Only the dismissal handler differs.
                activation = response.weltaTia
                if (activation == null) {
                    val builder = MaterialAlertDialogBuilder(attivita, 0)
                    builder.setTitle(getString(R.string.attenzione))
                    builder.setMessage(getString(R.string.GalroVex_msg_errore_generico_sportelli_sede))
                    builder.setPositiveButton(android.R.string.ok, DialogClickListener(attivita, 8))
                    builder.setCancelable(false)
                    builder.show()
                } else if (activation?.linkTeams == null) {
                    val builder = MaterialAlertDialogBuilder(attivita, 0)
                    builder.setTitle(getString(R.string.attenzione))
                    builder.setMessage(getString(R.string.GalroVex_msg_errore_generico_sportelli_sede))
                    builder.setPositiveButton(android.R.string.ok, ActivityDialogListener(attivita, 11))
                    builder.setCancelable(false)
                    builder.show()
                } else {
                    activation?.linkTeams?.let {
                        listener?.onTeamsLinkReady(
                            linkTeams = it,
                            bookingId = bookingId ?: "",
                            isEnglish = ticket?.lingua.toString().lowercase() == "true"
                        )
                    }
                }
            }
        }

        private fun attivaProgress(titolo: Int) {
            val attivita: FragmentActivity? = activity
            if (attivita != null) {
                val fm = attivita.supportFragmentManager
                ProgressDialogFragment.newInstance(attivita, progressTask, getString(titolo), true)
                    .show(fm, "progressDialogFragmentForTask")
            }
        }

        private fun dismissProgress(attivita: FragmentActivity) {
            val transaction = attivita.supportFragmentManager.beginTransaction()
            val progress = attivita.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
            if (progress != null) {
                transaction.remove(progress)
                transaction.commitAllowingStateLoss()
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }
    }

    /**
     * A concrete subclass gives Gson the SedeFiltro type for deserializing KEY_TICKET.
     */
    class TicketTypeToken : TypeToken<SedeFiltro>()
}
