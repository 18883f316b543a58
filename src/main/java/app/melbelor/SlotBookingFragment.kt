/*
 * Shows one booked slot, received as a JSON-serialised SedeFiltro in the fragment arguments, and
 * lets the user join its web meeting or cancel it. onCreate reads the endpoints, session values
 * and ticket from the arguments. onViewCreated fills the screen from the ticket and, for a "W"
 * ticket, starts LoadTicketsTask. That task sets idPrenotazioneMobile and
 * melbelorPerPoloSpecialistico and enables the meeting button only inside a time window.
 * ActivateWeltaTiaTask then uses those fields to fetch the meeting link, CancelSlotTask cancels
 * the slot, and both report back to the host activity through OnAvantiListener.
 */
package app.melbelor

import android.content.Context
import app.network.StringUtils
import androidx.preference.PreferenceManager
import android.graphics.Typeface
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.ResponseXmlHandler
import app.ui.binding.EsitoRicercaBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.xml5.BookingListHandler
import app.xml5.SuccessFlagHandler
import app.xml5.TeamsUrlHandler
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.galrovex.model.AttivazioneWeltaTia
import it.inps.mobile.app.tablet.R
import app.sedi.model.SedeFiltro
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import org.xml.sax.SAXException

@Suppress("DEPRECATION")
class SlotBookingFragment : TicketListFragment() {

    private val logTag3: String = SlotBookingFragment::class.java.simpleName

    /**
     * cookie, versioneApp and srcPortal are never read here; they are passed as they are to every
     * HttpRequests.postForm call of the three tasks.
     */
    private var cookie: String? = null
    private var versioneApp: String? = null
    private var srcPortal: String? = null
    /**
     * Set in onCreate from KEY_TICKET. When it is null, onViewCreated fills nothing and wires no
     * button.
     */
    var ticket: SedeFiltro? = null
    /**
     * Endpoint used only by ActivateWeltaTiaTask. endpointWeltaTia (KEY_ENDPOINT_1) serves
     * LoadTicketsTask instead.
     */
    private var endpoint: String? = null
    /**
     * True when the screen follows a new booking. The cancel button then goes back instead of
     * cancelling, the ticket is saved, and LoadTicketsTask may show an SMS notice.
     */
    private var isPrenotazione = false
    /**
     * servizio and metodo stay null when their keys are missing; ActivateWeltaTiaTask then sends
     * its own default service and method names.
     */
    private var servizio: String? = null
    private var metodo: String? = null
    private var endpointCancellaSlot: String? = null

    private var endpointWeltaTia: String? = null
    /**
     * Taken from extraFilter of the first matching booking in LoadTicketsTask.
     * ActivateWeltaTiaTask sends it, and onTeamsLinkReady receives it, or an empty string if it is
     * still null.
     */
    var idPrenotazioneMobile : String? = null
    /**
     * Also filled by LoadTicketsTask, from the booking's lingua. It counts as true only when its
     * lowercase form is exactly "true".
     */
    var melbelorPerPoloSpecialistico : String? = null
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: EsitoRicercaBinding? = null
    private var weltaTia: AttivazioneWeltaTia? = null

    /**
     * When true, onViewCreated neither writes the initial heading nor wires the meeting button.
     * Only LoadTicketsTask, once its time check passes, attaches the click handler.
     */
    private var callWeltaTiaUrl = false

    /**
     * lateinit: first assigned in LoadTicketsTask.onPreExecute, which must run before that task's
     * doInBackground reads it.
     */
    private lateinit var codiceFiscale: String

    private val languageKey: String = "lingua"

    /**
     * Callbacks the host activity must implement; onAttach enforces this. onTicketCancelled
     * follows a confirmed cancellation, and onTeamsLinkReady follows a successful meeting lookup.
     */
    interface OnAvantiListener {
        fun onSlotChosen(ticket: SedeFiltro?)
        fun onTicketCancelled()
        fun onTeamsLinkReady(teamsUrl: String, idPrenotazioneMobile: String, melbelorPerPoloSpecialistico: Boolean)

        /** The screen's close button (anno730.ClickHandler kind 6): the booking is left as cancelled. */
        fun onClose() = onTicketCancelled()
    }

    var listener: OnAvantiListener? = null

    /**
     * Handed to each progress dialog the tasks create through ProgressDialogFragment.Factory.
     */
    var asyncTask: AsyncTask<Unit, Unit, Unit>? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement the interface makes the cast fail. The error is
            // rethrown with a message naming the context, so attaching fails at once rather than
            // at the first callback.
            listener = context as OnAvantiListener?
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnAvantiListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(logTag3, "onCreate")

        // A retained fragment is not recreated on configuration changes. Its fields and any
        // running task survive, and onCreate is not called again for the same instance.
        retainInstance = true

        val args = arguments
        if (args != null) {
            endpoint = args.getString("KEY_ENDPOINT")
            cookie = args.getString("KEY_Cookie")
            srcPortal = args.getString("KEY_SRC_PORTAL")
            versioneApp = args.getString("KEY_VERSIONE_APP")
            metodo = args.getString("KEY_METODO")
            servizio = args.getString("KEY_SERVIZIO")
            isPrenotazione = args.getBoolean("KEY_ISPRENOTAZIONE")
            endpointCancellaSlot = args.getString("KEY_ENDPOINT_CANCELLA_SLOT")
            callWeltaTiaUrl = args.getBoolean("KEY_CALL_GET_URL_WEB_MEETING")
            endpointWeltaTia = args.getString("KEY_ENDPOINT_1")
            // The ticket arrives as a JSON string. Gson returns null for a missing string, which
            // leaves ticket null.
            val serializedTicket = args.getString("KEY_TICKET")

            val type = object : TypeToken<SedeFiltro>() {}.type
            // The TypeToken supplies the target type for the deserialisation.
            ticket = Gson().fromJson(serializedTicket, type)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {

        // attachToRoot is false; the fragment manager adds the returned root view itself.
        binding = EsitoRicercaBinding.inflate(inflater, container, false)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding after the view is destroyed stops the fragment from holding a dead
        // view hierarchy.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val tk = ticket
        // Everything below runs only with a ticket, captured once in tk.
        tk?.let {

            // Only the first 6 and the characters 12..15 of the tax code are shown
            val cfpr: String = if (tk.comune.length > 15) {
                // substring(12, 16) needs at least 16 characters, hence the > 15 check. For
                // example, "ABCDEFGHIJKLMNOP" becomes "ABCDEF******MNOP", while any shorter value
                // shows "n.d.".
                val s1 = tk.comune.substring(0, 6)
                val s2 = tk.comune.substring(12, 16)
                "$s1******$s2"
            } else
                "n.d."

            binding!!.tvCfUtente.text = String.format(getString(R.string.GalroVex_cf_prenotazione), " $cfpr")
            binding!!.tvTicketSede.text = tk.citta
            // note, when not empty, replaces the citta text set just above.
            if (tk.note.isNotEmpty())
                binding!!.tvTicketSede.text = tk.note
            binding!!.tvMotivo.text = StringUtils.nullToEmpty(tk.provincia)

            // A ticket whose provincia equals this phrase, ignoring case, never shows the meeting
            // button. The "W" branch below repeats the check because it sets the button visible
            // again.
            if (tk.provincia.equals("deleghe identità digitali in web meeting", ignoreCase = true)) {
                binding!!.btnWeltaTia.visibility = View.GONE
            }

            binding!!.tvTicketNomeMelbelor.text = tk.tipoSede

            // An empty stato hides both label and value with INVISIBLE, which keeps their layout
            // space.
            if (!tk.stato.equals("", ignoreCase = true)) {
                binding!!.tvDescrMotivo.text = StringUtils.nullToEmpty(tk.stato)
            } else {
                binding!!.descrMotivoLabel.visibility = View.INVISIBLE
                binding!!.tvDescrMotivo.visibility = View.INVISIBLE
            }

            // The language preference defaults to "it". Any language but "de" shows date, hour
            // word and time. German puts the hour word after the time. Here email carries the date
            // and pec the time.
            if (PreferenceManager.getDefaultSharedPreferences(requireContext()).getString(languageKey, "it")?.equals("de", ignoreCase = true) == false) {
                binding!!.tvDataOra.text = tk.email + " " + resources.getString(R.string.GalroVex_ore_sportelli_sede) + " " + tk.pec
            } else {
                binding!!.tvDataOra.text = tk.email + " " + tk.pec + " " + resources.getString(R.string.GalroVex_ore_sportelli_sede)
            }

            // Any of the three status codes, ignoring case, replaces the heading with the
            // already-served text in bold. cercaAnche is then not consulted and LoadTicketsTask
            // does not start.
            if (tk.codiceStato.equals("ANN", ignoreCase = true) || tk.codiceStato.equals("DEF", ignoreCase = true) || tk.codiceStato.equals("REI", ignoreCase = true))
            {
                binding!!.tvIntestazione.text = getString(R.string.GalroVex_slot_giaservito)
                binding!!.tvIntestazione.setTypeface(null, Typeface.BOLD)
            }
            else
            {
                // A cercaAnche value other than W, T or P leaves the heading as the layout set it.
                when(tk.cercaAnche) {
                    "W"  -> {

                        binding!!.btnWeltaTia.visibility = View.VISIBLE
                        if (tk.provincia.equals("deleghe identità digitali in web meeting", ignoreCase = true)) {
                            binding!!.btnWeltaTia.visibility = View.GONE
                        }

                        // This fills idPrenotazioneMobile and melbelorPerPoloSpecialistico, sets
                        // whether the button is enabled and rewrites the heading when it finishes.
                        LoadTicketsTask().execute()

                        // updateTipologiaText runs here before LoadTicketsTask has finished, so
                        // the polo flag may still be unset. The task calls it again in
                        // onPostExecute, so the heading is refreshed once the flag is known.
                        if (!callWeltaTiaUrl) {
                            updateTipologiaText()

                            // This listener is set regardless of the time window. LoadTicketsTask
                            // later disables the button when the current time falls outside it.
                            binding!!.btnWeltaTia.setOnClickListener {
                                ActivateWeltaTiaTask().execute()
                            }
                        }
                    }
                    "T"  -> binding!!.tvIntestazione.text = getString(R.string.galroVex_intestazione_prenotazioneslot_tipologia_telefonico, tk.pec, tk.email)
                    "P"  -> {
                        binding!!.tvIntestazione.text = getString(R.string.galrovex_intestazione_prenotazioneslot_tipologia_persona, tk.pec, tk.email)
                    }
               }
            }

            // Without a new booking the button cancels the slot on the server. After a booking it
            // only returns to the previous screen.
            if (!isPrenotazione) {

                binding!!.btnCancella.text = getString(R.string.GalroVex_CANCELLA_sportelli_sede)
                binding!!.btnCancella.setOnClickListener {
                    CancelSlotTask().execute()
                }
            } else {
                binding!!.btnCancella.text = getString(R.string.GalroVex_btn_le_mie_prenotazioni)
                binding!!.btnCancella.setOnClickListener {
                    requireActivity().onBackPressed()
                }
            }

            // ticket cannot be null here, since this block runs only inside tk?.let.
            if (isPrenotazione && ticket != null) {
                saveTicket(ticket!!)
            }
        }
    }

    /**
     * Picks the heading for a web-meeting ticket. The default is the web text. The deleghe phrase
     * in provincia overrides it, and a polo flag equal to "true" overrides both.
     */
    private fun updateTipologiaText() {

        var tipologia = R.string.galrovex_intestazione_prenotazioneslot_tipologia_web

        if (ticket!=null) {
            if (ticket!!.provincia.equals("deleghe identità digitali in web meeting", ignoreCase = true)) {
                tipologia = R.string.galrovex_intestazione_prenotazioneslot_tipologia_web_deleghe
            }
        }

        if (melbelorPerPoloSpecialistico?.lowercase() == "true") {
            tipologia = R.string.galrovex_intestazione_prenotazioneslot_tipologia_web_polo_specialistico
        }

        // Format arguments are the slot date (email) then the time (pec), the same order tvDataOra
        // uses.
        binding!!.tvIntestazione.text = getString(tipologia,  ticket?.email, ticket?.pec)
    }

    /**
     * Requests the meeting link for the current booking and passes it to the listener.
     * doInBackground sets at most one outcome path: the handler is filled, hasError is set, or
     * hasSoapError with a report is set. onPostExecute reads that outcome on the main thread.
     */
    inner class ActivateWeltaTiaTask : AsyncTask<Unit, Unit, Unit>() {

        private val DEFAULT_ACTIVATE_STATE = 0
        var hasError = false
        var hasSoapError = false
        var responseXml: String? = null
        var activationResult: TeamsUrlHandler
        var segnalazione: Segnalazione

        init {
            segnalazione = Segnalazione()
            activationResult = TeamsUrlHandler()
        }

        override fun doInBackground(vararg params: Unit?) {
            Log.d(logTag3, "doInBackground")

            try {

                // Cancellation is checked before the request and again before parsing, so a
                // cancelled task skips the remaining work.
                if (isCancelled) return
                val p = HashMap<String, String>()
                // The booking id comes from LoadTicketsTask. The button that starts this task is
                // only enabled or clicked after that task, or the view setup, has run.
                p["Parametri"] = "pinSMS;|idPrenotazioneMobile;$idPrenotazioneMobile"
                p["Servizio"] = servizio ?: "MelbelorTelematico"
                p["Metodo"] = metodo ?: "GetTeamsUrlWithPin"
                responseXml = HttpRequests.postForm(endpoint, p, cookie, versioneApp, srcPortal)

                if (isCancelled) return
                // The response is parsed into activationResult, which onPreExecute replaced with a
                // fresh handler, so data from an earlier run cannot leak in.
                HttpRequests.parseXml(responseXml, activationResult)
                // Runs only after the response has parsed. Any exception it throws lands in the
                // generic catch and sets hasError.
                HttpRequests.fetchEndpoint(activity, "piwik_sportellisede_attiva_weltatia")

            } catch (e: IOException) {
                responseXml = ""
                hasError = true
                Log.e(logTag3, "IOException", e)
            } catch (e: SAXException) {
                // A response that does not parse as the expected reply is read a second time as a
                // report. That keeps its descrizione for the dialog. If this second parse also
                // fails, hasError is set too, and it takes precedence in onPostExecute.
                hasSoapError = true
                try {
                    val segnalazioneXmlHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(responseXml, segnalazioneXmlHandler)
                    segnalazione = segnalazioneXmlHandler.report
                } catch (ex: Exception) {
                    hasError = true
                    Log.e(logTag3, "Exception", ex)
                }
                Log.e(logTag3, "SAXException", e)
            } catch (e: Exception) {
                responseXml = ""
                hasError = true
                Log.e(logTag3, "Exception", e)
            }

        }

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag3, "onPreExecute")

            // The dialog is shown only while the fragment is attached. It uses the same tag the
            // other tasks use, so onPostExecute can find and remove it by that tag.
            if (activity != null) {
                val factory = ProgressDialogFragment.Factory
                val fragment = factory.newInstance(
                        requireActivity(), asyncTask, getString(R.string.GalroVex_caricamento_sportelli_sede), true)
                fragment.show(requireActivity().supportFragmentManager, "progressDialogFragmentForTask")
            }

            activationResult = TeamsUrlHandler()
        }

        override fun onPostExecute(aVoid: Unit?) {
            super.onPostExecute(aVoid)
            Log.d(logTag3, "onPostExecute")

            // Nothing, not even the progress dialog removal, happens once the fragment is
            // detached.
            if (activity != null) {
                // commitAllowingStateLoss lets the removal go through even if the activity has
                // already saved its state.
                val ft = activity!!.supportFragmentManager.beginTransaction()
                val prev = activity!!.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (prev != null) {
                    ft.remove(prev)
                    ft.commitAllowingStateLoss()
                }

                // Order of checks: a transport or unknown error, then a server report, then a
                // missing meeting or link. Only a meeting with a non-null linkTeams reaches the
                // listener.
                if (hasError) {
                    val errorDialog = MaterialAlertDialogBuilder(requireActivity())
                        .setTitle(getString(R.string.GalroVex_attenzione_sportelli_sede))
                        .setMessage(getString(R.string.MessageDialogError))
                        .setCancelable(false)
                        .setPositiveButton("Ok") { dialog, _ ->
                            // Dismisses the dialog.
                            dialog.dismiss()
                        }
                        .create()
                    errorDialog.show()

                } else if (hasSoapError) {
                    // The server's descrizione is shown when present, otherwise the generic error
                    // text.
                    val alertDialog = MaterialAlertDialogBuilder(requireActivity())
                        .setTitle(getString(R.string.GalroVex_attenzione_sportelli_sede))
                        .setMessage(segnalazione.descrizione ?: getString(R.string.MessageDialogError))
                        .setCancelable(false)
                        .setPositiveButton("Ok") { dialog, _ ->
                            // Dismisses the dialog.
                            dialog.dismiss()
                        }
                        .create()
                    alertDialog.show()
                } else {

                    // The parsed meeting is stored in the fragment field, so it outlives this
                    // task.
                    weltaTia = activationResult.meeting

                    if (weltaTia == null) {
                        MaterialAlertDialogBuilder(activity!!)
                            .setTitle(getString(R.string.attenzione))
                            .setMessage(getString(R.string.GalroVex_msg_errore_generico_sportelli_sede))
                            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                                // Dismisses the dialog.
                                dialog.dismiss()
                            }.setCancelable(false)
                            .show()
                    } else if (weltaTia!!.linkTeams == null) {
                        // A meeting without linkTeams gets the same generic dialog as a missing
                        // meeting.
                        MaterialAlertDialogBuilder(activity!!)
                            .setTitle(getString(R.string.attenzione))
                            .setMessage(getString(R.string.GalroVex_msg_errore_generico_sportelli_sede))
                            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                                // Dismisses the dialog.
                                dialog.dismiss()
                            }.setCancelable(false)
                            .show()
                    } else {

                        weltaTia?.let {

                            val link = it.linkTeams
                            link?.let {
                                // The polo flag is passed as a Boolean: true only for the string
                                // "true", ignoring case. A null id is sent as an empty string.
                                listener?.onTeamsLinkReady(link,

                                    idPrenotazioneMobile ?: "",
                                    (melbelorPerPoloSpecialistico?.lowercase()) == "true")

                            }
                        }

                    }
                }
            }
        }

    }

    /**
     * Loads the user's bookings to find the one shown here. It copies that booking's id and polo
     * flag into the fragment, enables the meeting button only inside its time window, and may show
     * an SMS notice after a new booking.
     */
    inner class LoadTicketsTask : AsyncTask<Unit, Unit, Unit>() {
        private val DEFAULT_LOAD_STATE = 0
        var hasError = false
        var responseXml: String? = null

        private var ticketList: BookingListHandler?  = null
        private var segnalazione: Segnalazione = Segnalazione()

        override fun doInBackground(vararg voids: Unit) {
            Log.d(logTag3, "doInBackground")

            try {

                if (isCancelled) return
                val p = HashMap<String, String>()
                // The tax code read in onPreExecute from preferences is the only form field sent.
                p["codiceFiscale"] = codiceFiscale
                responseXml = HttpRequests.postForm(endpointWeltaTia, p, cookie, versioneApp, srcPortal)

                if (isCancelled) return
                // ticketList, created in onPreExecute, collects the bookings that onPostExecute
                // filters.
                HttpRequests.parseXml(responseXml, ticketList)

            } catch (e: IOException) {
                responseXml = ""
                hasError = true
                Log.e(logTag3, "IOException", e)
            } catch (e: SAXException) {
                // A SAX failure sets no flag by itself here; only a failure of this second parse
                // sets hasError. Otherwise onPostExecute continues as on success with whatever
                // ticketList holds, and the report read here is not kept.
                try {
                    val segnalazioneXmlHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(responseXml, segnalazioneXmlHandler)
                } catch (ex: Exception) {
                    hasError = true
                    Log.e(logTag3, "Exception", ex)
                }
                Log.e(logTag3, "SAXException", e)
            } catch (e: Exception) {
                responseXml = ""
                hasError = true
                Log.e(logTag3, "Exception", e)
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag3, "onPreExecute")

            if (activity != null) {
                val factory = ProgressDialogFragment.Factory
                val fragment = factory.newInstance(
                        requireActivity(), asyncTask, getString(R.string.GalroVex_caricamento_sportelli_sede), true)
                fragment.show(requireActivity().supportFragmentManager, "progressDialogFragmentForTask")
            }

            val settings = PreferenceManager.getDefaultSharedPreferences(activity!!)
            // The preference key defaults to an empty string, so codiceFiscale is always
            // initialised before doInBackground runs.
            codiceFiscale = settings.getString("textCFperservizi", "")!!
            // The handler is built on the main thread with the tax code and the language
            // preference, which defaults to an empty string here.
            ticketList = BookingListHandler(codiceFiscale, settings.getString(languageKey, ""))
        }

        override fun onPostExecute(aVoid: Unit?) {
            super.onPostExecute(aVoid)
            Log.d(logTag3, "onPostExecute")

            if (activity != null) {
                val ft = activity!!.supportFragmentManager.beginTransaction()
                val prev = activity!!.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (prev != null) {
                    ft.remove(prev)
                    ft.commitAllowingStateLoss()
                }

                if (hasError) {
                    val errorDialog = MaterialAlertDialogBuilder(requireActivity())
                        .setTitle(getString(R.string.GalroVex_attenzione_sportelli_sede))
                        .setMessage(getString(R.string.MessageDialogError))
                        .setCancelable(false)
                        .setPositiveButton("Ok") { dialog, _ ->
                            // Dismisses the dialog.
                            dialog.dismiss()
                        }
                        .create()
                    errorDialog.show()

                } else {
                    // Bookings of the same melbelor and type as the ticket shown
                    val matching: List<SedeFiltro?>? = ticketList?.bookings?.let {
                        // A booking matches when both denominazione and tipoSede equal the
                        // ticket's. With no bookings, matching is null.
                        it.filter { sede ->
                            (sede!!.denominazione == ticket?.denominazione
                                && sede.tipoSede == ticket?.tipoSede)
                        }
                    }

                    val TAG = logTag3
                    // Only the first match is used. With no match, idPrenotazioneMobile and the
                    // polo flag keep their previous values.
                    if (!(matching.isNullOrEmpty())) {
                        idPrenotazioneMobile = matching!![0]?.extraFilter
                        Log.d(TAG, "idPrenotazioneMobile -> $idPrenotazioneMobile")
                        melbelorPerPoloSpecialistico = matching!![0]?.lingua
                        Log.d(TAG, "melbelorPerPoloSpecialistico -> $melbelorPerPoloSpecialistico")
                    }

                    try {
                        // The slot instant is rebuilt from date (email) and time (pec), for
                        // example "dd/MM/yyyy HH:mm" filled as date, space, time, in the device's
                        // default time zone.
                        val slotDate = SimpleDateFormat("dd/MM/yyyy HH:mm").parse("${ticket?.email} ${ticket?.pec}")

                        // The web meeting can be joined from 15 minutes before to 30 minutes after the slot
                        val slotDateRangeMin = Calendar.getInstance()
                        // Each bound is computed on its own Calendar, so shifting one does not
                        // move the other.
                        slotDateRangeMin.time = slotDate
                        slotDateRangeMin.add(Calendar.MINUTE, -15)
                        val slotDateRangeMinDate = slotDateRangeMin.time

                        val slotDateRangeMax = Calendar.getInstance()
                        slotDateRangeMax.time = slotDate
                        slotDateRangeMax.add(Calendar.MINUTE, 30)
                        val slotDateRangeMaxDate = slotDateRangeMax.time

                        val now = Calendar.getInstance().time

                        // Both bounds are strict. For a 10:30 slot the button is enabled only
                        // after 10:15 and before 11:00; at exactly 10:15 or 11:00 it is disabled.
                        // On enabling, the click listener is attached too, which covers the
                        // callWeltaTiaUrl case where onViewCreated attached none.
                        if (!now.after(slotDateRangeMinDate) || !now.before(slotDateRangeMaxDate)) {
                            binding!!.btnWeltaTia.isEnabled = false
                        } else {
                            binding!!.btnWeltaTia.isEnabled = true
                            binding!!.btnWeltaTia.setOnClickListener {
                                ActivateWeltaTiaTask().execute()
                            }
                        }
                    } catch (ex: Exception) {
                        // A date that does not parse, or a missing ticket, ends up here and leaves
                        // the button state unchanged.
                        Log.e(TAG, "errore controllaAbilitazioneWeltaTia()")
                    }



                    // The notice is only for web-meeting tickets.
                    if ( ticket?.cercaAnche == "W" ) {

                        // Message choice: the deleghe phrase gives the deleghe text. Otherwise a
                        // polo flag of "true" gives the no-SMS text. Any other case keeps the
                        // default SMS text.
                        var aprire_la: Int = R.string.galrovex_sms_web_meeting_alert
                        if ( ticket?.provincia.equals("deleghe identità digitali in web meeting", ignoreCase = true)) {
                            aprire_la = R.string.galrovex_sms_web_meeting_alert_deleghe
                        }
                        else {

                            var polo_specialistico : String? = null
                            polo_specialistico = melbelorPerPoloSpecialistico?.lowercase()
                            if (polo_specialistico == "true") {
                                aprire_la = R.string.galrovex_no_sms_web_meeting_alert
                            }
                        }

                        // The notice appears only right after a new booking, not when an existing
                        // one is reopened.
                        if (isPrenotazione) {
                            val builder = MaterialAlertDialogBuilder(activity!!)
                            builder.setTitle(R.string.GalroVex_attenzione_sportelli_sede)
                                .setMessage(aprire_la)
                                .setCancelable(false).setPositiveButton(
                                    android.R.string.ok
                                ) { dialog, _ ->
                                    dialog.dismiss()
                                }
                                .show()
                        }
                    }
                }

                // Runs after both success and error, refreshing the heading with whatever polo
                // flag is now set.
                updateTipologiaText()
            }
        }
    }

    /**
     * Cancels the shown slot on the server. On a positive reply it confirms with a dialog whose OK
     * button calls onTicketCancelled.
     */
    inner class CancelSlotTask : AsyncTask<Unit, Unit, Unit>() {

        private val DEFAULT_STATE = 0
        var hasError = false
        var hasSoapError = false
        var responseXml: String? = null
        var cancelResult: SuccessFlagHandler
        var segnalazione: Segnalazione

        init {
            segnalazione = Segnalazione()
            cancelResult = SuccessFlagHandler()

        }

        override fun doInBackground(vararg voids: Unit) {
            Log.d(logTag3, "doInBackground")

            try {

                if (isCancelled) return

                val p = HashMap<String, String>()
                // Sends the ticket's codice and its full comune value; only the screen masks that
                // value.
                p["idSlotPrenotazione"] = ticket!!.codice
                p["codiceFiscale"] = ticket!!.comune
                responseXml = HttpRequests.postForm(endpointCancellaSlot, p, cookie, versioneApp, srcPortal)

                if (isCancelled) return

                // cancelResult is reset in onPreExecute before this parse, so ok reflects only
                // this response.
                HttpRequests.parseXml(responseXml, cancelResult)

            } catch (e: IOException) {
                responseXml = ""
                hasError = true
                Log.e(logTag3, "IOException", e)
            } catch (e: SAXException) {
                // As in ActivateWeltaTiaTask, a non-parsing response is reread as a report for its
                // descrizione. A failure of that reread sets hasError, which wins in
                // onPostExecute.
                hasSoapError = true
                try {
                    val segnalazioneXmlHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(responseXml, segnalazioneXmlHandler)
                    segnalazione = segnalazioneXmlHandler.report
                } catch (ex: Exception) {
                    hasError = true
                    Log.e(logTag3, "Exception", ex)
                }
                Log.e(logTag3, "SAXException", e)
            } catch (e: Exception) {
                responseXml = ""
                hasError = true
                Log.e(logTag3, "Exception", e)
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag3, "onPreExecute")

            if (activity != null) {
                val factory = ProgressDialogFragment.Factory
                val fragment = factory.newInstance(
                        requireActivity(), asyncTask, getString(R.string.GalroVex_caricamento_sportelli_sede), true)
                fragment.show(requireActivity().supportFragmentManager, "progressDialogFragmentForTask")
            }

            cancelResult = SuccessFlagHandler()
        }

        override fun onPostExecute(aVoid: Unit?) {
            super.onPostExecute(aVoid)
            Log.d(logTag3, "onPostExecute")

            // Same order as the other tasks: remove the progress dialog, then show an error, a
            // report, or the outcome.
            if (activity != null) {
                val ft = activity!!.supportFragmentManager.beginTransaction()
                val prev = activity!!.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (prev != null) {
                    ft.remove(prev)
                    ft.commitAllowingStateLoss()
                }

                if (hasError) {
                    val errorDialog = MaterialAlertDialogBuilder(requireActivity())
                        .setTitle(getString(R.string.GalroVex_attenzione_sportelli_sede))
                        .setMessage(getString(R.string.MessageDialogError))
                        .setCancelable(false)
                        .setPositiveButton("Ok") { dialog, _ ->
                            // Dismisses the dialog.
                            dialog.dismiss()
                        }
                        .create()
                    errorDialog.show()

                } else if (hasSoapError) {
                    val alertDialog = MaterialAlertDialogBuilder(requireActivity())
                        .setTitle(getString(R.string.GalroVex_attenzione_sportelli_sede))
                        .setMessage(segnalazione.descrizione ?: getString(R.string.MessageDialogError))
                        .setCancelable(false)
                        .setPositiveButton("Ok") { dialog, _ ->
                            // Dismisses the dialog.
                            dialog.dismiss()
                        }
                        .create()
                    alertDialog.show()
                } else {

                    // When ok is false, no dialog is shown and the listener is not called.
                    if (cancelResult.ok) {

                        Log.i("rimozione", "-> ${ticket!!.codice} --- ${ticket!!.denominazione}")

                        val message: String = this@SlotBookingFragment.getString(R.string.GalroVex_ticket_cancella_alert_msg)

                        // The listener is called only when the user presses OK, not when the reply
                        // arrives.
                        val alertDialog = MaterialAlertDialogBuilder(requireActivity())
                            .setTitle(
                                this@SlotBookingFragment.getString(R.string.GalroVex_ticket_cancella_alert_title
                                )
                            )
                            .setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton("Ok") { _, _ ->
                                listener?.onTicketCancelled()
                            }
                            .create()
                        alertDialog.show()

                    }

                }
            }

        }
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
