/*
 * Shows the bookable time slots of one office on one chosen date and books the slot the user taps.
 * onCreate reads the office (a JSON argument), the date, the endpoint and the session data.
 * onViewCreated finds that day's slots, groups them by hour for an expandable list and writes a
 * header message that depends on whether the date is today and the office is open now. A tap comes
 * back through onSlotSelected, which checks the existing tickets and then runs PrenotaSlotTask.
 * The task posts the booking request and reports success to the host activity through
 * OnAvantiListener, or shows an error dialog.
 */
package app.melbelor

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import dorrorel.DialogButtonActionListener
import app.base.ResponseXmlHandler
import app.dettaglio.DialogClickHandler
import app.domande.DialogClickListener
import app.galrovex.adapter.OrariExpandableAdapter
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.ui.binding.ApplicationDetailBinding
import app.ui.listener.DialogClickListener2
import app.xml5.PreConfermaSlotHandler
import androidx.viewbinding.ViewBindings
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import androidx.preference.PreferenceManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.galrovex.model.GiornoAperturaVO
import it.inps.mobile.app.servizi.galrovex.model.OrarioSlotVO
import it.inps.mobile.app.servizi.galrovex.model.PrePrenotazioneSlotVO
import it.inps.mobile.app.servizi.galrovex.model.MelbelorSedeVO
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import org.xml.sax.SAXException

/**
 * Acts as the OnSlotSelectedListener of its own OrariExpandableAdapter, so slot taps in the list
 * come back into onSlotSelected.
 */
class InfoSportelliSlotFragment : TicketListFragment(), OrariExpandableAdapter.OnSlotSelectedListener {

    /**
     * Office deserialized from the KEY_MELBELOR_SCELTO argument; its listaGiorniSlot supplies the
     * slots and its listaGiorni supplies the weekly opening hours.
     */
    private var melbelorScelto: MelbelorSedeVO? = null
    
    /**
     * Set on every tap, even on a slot that is not available; PrenotaSlotTask reads its id and
     * passes it on to onPrenotazioneOk.
     */
    private var slotScelto: OrarioSlotVO? = null
    
    private var prenotaConPin = false

    /**
     * Hour-to-slots grouping built once; because the instance is retained, a recreated view reuses
     * it instead of regrouping into orariKeys a second time.
     */
    private var slotsByHour: HashMap<String, ArrayList<OrarioSlotVO>>? = null
    
    private var lingua: String? = null

    private var binding: ApplicationDetailBinding? = null

    private var prenotaTask: PrenotaSlotTask? = null

    private var cookie: String? = null
    
    private var versioneApp: String? = null
    
    private var srcPortal: String? = null

    private var dataScelta: String? = null
    
    private var endpoint: String? = null
    
    private var codiceFiscale: String? = null
    
    /**
     * Host activity, captured in onAttach; receives the successful pre-booking.
     */
    var listener: OnAvantiListener? = null
    
    /**
     * Slots of the chosen date; it stays null when no day in listaGiorniSlot matches, and
     * onViewCreated then shows the closed message.
     */
    private var orariSlot: ArrayList<OrarioSlotVO>? = null

    private val TAG = InfoSportelliSlotFragment::class.java.simpleName

    private val PREF_LINGUA_KEY = "lingua"
    
    private var idPuntoInps = ""

    /**
     * Hour keys in first-seen order, which the HashMap in slotsByHour does not keep; the adapter
     * uses this list as its group order.
     */
    private val orariKeys = ArrayList<String?>()
    
    /**
     * Outage notice for the chosen day; it is shown in a dialog only when non-empty.
     */
    private var messaggioDisservizio = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement OnAvantiListener; any other context fails at attach time with a
        // clearer message than the cast alone would give.
        listener = try {
            context as OnAvantiListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnAvantiListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate")
        // Keeps this instance, and so slotsByHour and orariKeys, across configuration changes.
        retainInstance = true
        val args = arguments
        if (args != null) {
            args.getString("KEY_ENDPOINT")
            endpoint = args.getString("KEY_ENDPOINT_1")
            args.getString("KEY_ENDPOINT_2")
            args.getString("KEY_ENDPOINT_3")
            cookie = args.getString("KEY_Cookie")
            srcPortal = args.getString("KEY_SRC_PORTAL")
            versioneApp = args.getString("KEY_VERSIONE_APP")
            codiceFiscale = args.getString("KEY_CF")
            prenotaConPin = args.getBoolean("KEY_PRENOTA_CON_PIN")
            args.getString("KEY_ORARIO_MATT_SPORT")
            args.getString("KEY_ORARIO_POM_SPORT")
            dataScelta = args.getString("KEY_DATA_SCELTA")
            // An empty id means the office name stays visible in onViewCreated.
            idPuntoInps = args.getString("KEY_ID_PUNTO_INPS") ?: ""
            val melbelor = args.getString("KEY_MELBELOR_SCELTO")
            // An anonymous TypeToken subclass gives Gson the target type for the office JSON.
            val snTT = object : TypeToken<MelbelorSedeVO>() {}
            // KEY_MELBELOR_SCELTO is required. onViewCreated dereferences melbelorScelto with
            // !!.
            melbelorScelto = Gson().fromJson(melbelor, snTT.type)
        }
        // The language preference is passed to PreConfermaSlotHandler when it parses the booking
        // response.
        lingua = PreferenceManager.getDefaultSharedPreferences(requireActivity()).getString(PREF_LINGUA_KEY, "")
    }

    /**
     * Builds the view binding by hand. Each required child is looked up in turn, and missingViewId
     * always names the next view to check, so the exception reports the first one that is missing.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val vw = inflater.inflate(R.layout.galrovex_dettaglio_data, container, false)
        var missingViewId = R.id.blank_view
        val blankView: View? = ViewBindings.findChildViewById<View>(vw, R.id.blank_view)
        if (blankView != null) {
            missingViewId = R.id.lvExp
            val lvExp = ViewBindings.findChildViewById<View>(vw, R.id.lvExp) as ExpandableListView?
            if (lvExp != null) {
                missingViewId = R.id.tv_intestazione
                val tvIntestazione = ViewBindings.findChildViewById<View>(vw, R.id.tv_intestazione) as AppCompatTextView?
                if (tvIntestazione != null) {
                    missingViewId = R.id.tv_nomesede
                    val tvNomesede = ViewBindings.findChildViewById<View>(vw, R.id.tv_nomesede) as AppCompatTextView?
                    if (tvNomesede != null) {
                        missingViewId = R.id.tv_nomesportello
                        val tvNomesportello = ViewBindings.findChildViewById<View>(vw, R.id.tv_nomesportello) as AppCompatTextView?
                        if (tvNomesportello != null) {
                            // The root layout must be a LinearLayout, because the binding
                            // constructor takes one.
                            val binding = ApplicationDetailBinding(vw as LinearLayout, blankView, lvExp, tvIntestazione, tvNomesede, tvNomesportello)
                            this.binding = binding
                            return binding.root
                        }
                    }
                }
            }
        }
        val missingId = vw.resources.getResourceName(missingViewId)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Valid only between onCreateView and onDestroyView, which clears the binding.
        val binding = binding!!
        (binding.fieldTwo as AppCompatTextView).text = melbelorScelto!!.nomeSede
        // When a KEY_ID_PUNTO_INPS value was passed, the field showing nomeSede is hidden.
        if (idPuntoInps.isNotEmpty()) {
            binding.fieldTwo.visibility = android.view.View.GONE
        }
        (binding.fieldThree as AppCompatTextView).text = melbelorScelto!!.denominazione
        // Slot days arrive as date-time strings and the chosen date as dd/MM/yyyy, so both are
        // parsed to Date and compared as Date values, not as text.
        val formatDataDb = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ITALY)
        val formatDataApp = SimpleDateFormat("dd/MM/yyyy", Locale.ITALY)
        for (gsvo in melbelorScelto!!.listaGiorniSlot) {
            try {
                val giornoSlot = formatDataDb.parse(gsvo.data)
                val giornoSceltoDate = formatDataApp.parse(dataScelta)
                // Date equality compares exact instants, so a day matches only if its data has the
                // time 00:00:00 on the chosen day. The first match wins, and unparsable entries
                // are skipped.
                if (giornoSlot == giornoSceltoDate) {
                    val msg = gsvo.messaggioDisservizio
                    if (msg != "") {
                        messaggioDisservizio = msg
                    }
                    orariSlot = gsvo.listaOrariSlot
                    break
                }
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }

        // The dialog's neutral button uses OkButtonListener with code 9.
        if (messaggioDisservizio != "") {
            val activity = activity
            val alertDialog = AlertDialog.Builder(activity).create()
            alertDialog.setTitle(getString(R.string.GalroVex_la_sede_comunica_che))
            alertDialog.setMessage(messaggioDisservizio)
            alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.ok_string),
                    OkButtonListener(9))
            alertDialog.show()
        }
        // An empty or null slot list hides the expandable list completely.
        if (orariSlot != null && orariSlot!!.size != 0) {
            val keys = orariKeys
            var map: HashMap<String, ArrayList<OrarioSlotVO>> = slotsByHour ?: HashMap()
            if (slotsByHour == null) {
                // slot raggruppati per ora di inizio
                for (sv in orariSlot!!) {
                    // The hour key is the text before the first colon, so "09:30" and "09:45" both
                    // go into group "09".
                    val key = sv.ora.split(":").toTypedArray()
                    val keya = key[0]
                    if (map[keya] == null) {
                        keys.add(keya)
                        map[keya] = ArrayList(listOf(sv))
                    } else {
                        val list = map[keya]!!
                        list.add(sv)
                    }
                }
                // Cached so that a recreated view reuses this grouping.
                slotsByHour = map
            }

            Log.i(TAG, "mappa -> $map")
            // The adapter gets this fragment as its listener; a tapped slot arrives in
            // onSlotSelected.
            val adapter = OrariExpandableAdapter(requireActivity(), keys, map, this)
            (binding.scrollContent as ExpandableListView).setAdapter(adapter)
        } else {
            (binding.scrollContent as ExpandableListView).visibility = android.view.View.GONE
        }
        var strMessaggio: String? = null

        val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.ITALIAN)

        var dataPrenotazione: Date? = null
        var oggi: Date? = null
        try {
            // A missing KEY_DATA_SCELTA throws here before the catch can apply, because only
            // ParseException is caught.
            dataPrenotazione = sdf.parse(dataScelta!!)
            // Formatting and re-parsing the current time cuts it to midnight, so it can equal a
            // parsed dd/MM/yyyy date.
            oggi = sdf.parse(sdf.format(Date()))
        } catch (ex: ParseException) {
            android.util.Log.e("errore DettTicket", "parsing data")
        }

        // For today the message is first picked from the slot list. It is then replaced by the
        // closed message unless the current time falls inside an open half-day.
        if (dataPrenotazione != null && dataPrenotazione == oggi) {
            //data selezionata = data corrente
            strMessaggio = if (orariSlot == null || orariSlot!!.size == 0) {
                getString(R.string.GalroVex_btn_prenota_ticket_2)
            } else {
                binding.headerView.visibility = android.view.View.VISIBLE
                getString(R.string.GalroVex_seleziona_orario)
            }
            var aperto = false
            val calendar = Calendar.getInstance()
            calendar.time = Date()
            // Calendar counts Sunday as 1 and Monday as 2.
            val posDate = calendar[Calendar.DAY_OF_WEEK]
            if (melbelorScelto!!.listaGiorni.size > 0 && posDate > 1) {
                // listaGiorni is read with Monday at index 0, so Saturday (7) maps to index 5. On
                // Sunday no lookup happens and the office counts as closed.
                val sn: GiornoAperturaVO = melbelorScelto!!.listaGiorni[posDate - 2]
                try {
                    // All times are parsed as HHmm on the same base day, so after and before
                    // compare only the time of day.
                    val sdfOra = SimpleDateFormat("HHmm", Locale.ITALIAN)
                    val oraApertumat = sdfOra.parse(sn.orarioMattinaApertura)
                    val oraChiusuramat = sdfOra.parse(sn.orarioMattinaChiusura)
                    val oraApertuPom = sdfOra.parse(sn.orarioPomeriggioApertura)
                    Log.i("pom", "apertura -> " + sn.orarioPomeriggioApertura)
                    val oraChiusuraPom = sdfOra.parse(sn.orarioPomeriggioChiusura)
                    Log.i("pom", "chiusura -> " + sn.orarioPomeriggioChiusura)
                    val oraAttuale = sdfOra.parse(sdfOra.format(Date()))
                    // The bounds are strict. With a morning of "0830" to "1300", 08:30 itself is
                    // not open but 08:31 is. Each half-day also needs its flag to be "S" in any
                    // case.
                    if (oraAttuale.after(oraApertumat) && oraAttuale.before(oraChiusuramat)
                            && sn.mattina.equals("S", ignoreCase = true)) {
                        aperto = true
                    } else if (oraAttuale.after(oraApertuPom) && oraAttuale.before(oraChiusuraPom)
                            && sn.pomeriggio.equals("S", ignoreCase = true)) {
                        aperto = true
                        Log.i(TAG, "ora pomeriggio ok")
                    }
                } catch (e: Exception) {
                    Log.e("Orarioslot", "errore", e)
                }
            }
            if (!aperto) {
                strMessaggio = getString(R.string.GalroVex_melbelor_chiuso)
            }

        } else {
            // For any date other than today, the header shows a prompt followed by the chosen
            // date.
            strMessaggio = "${getString(R.string.GalroVex_seleziona_orario_2)} $dataScelta"
        }
        // A null slot list (no matching day) forces the closed message in every case; an empty
        // list does not.
        if (orariSlot == null) {
            strMessaggio = getString(R.string.GalroVex_melbelor_chiuso)
        }
        val fieldOne = binding.fieldOne as AppCompatTextView
        fieldOne.text = strMessaggio
    }

    /**
     * Books the selected slot. The UI work runs on the main thread in onPreExecute and
     * onPostExecute, and the network call plus XML parsing run in doInBackground. The outcome is
     * kept in hasIoError, hasSaxError, segnalazione and parsedResponse.
     */
    inner class PrenotaSlotTask internal constructor() : AsyncTask<Unit, Unit, Unit>() {

        private val INITIAL_STATE = 0

        private var responseXml: String? = null

        private var hasSaxError = false

        private var segnalazione: Segnalazione = Segnalazione()

        private var hasIoError = false

        /**
         * A fresh handler is created again in onPreExecute, so each run parses into a new
         * PreConfermaSlotHandler.
         */
        private var parsedResponse: PreConfermaSlotHandler? = PreConfermaSlotHandler(lingua)

        public override fun onPreExecute() {
            super.onPreExecute()
            Log.d(TAG, "onPreExecute")
            val context = activity
            if (context != null) {
                // The dialog is tagged so that onPostExecute can find and remove it.
                ProgressDialogFragment.Factory.newInstance(context, prenotaTask,
                        getString(R.string.GalroVex_caricamento_sportelli_sede), true)
                        .show(context.supportFragmentManager,
                                "progressDialogFragmentForTask")
            }
            parsedResponse = PreConfermaSlotHandler(lingua)
        }

        override fun doInBackground(vararg params: Unit) {
            Log.d(TAG, "doInBackground")
            try {
                if (!isCancelled) {
                    // Sends the tax code and the slot id as form fields. A null codiceFiscale or
                    // slotScelto throws here and ends in the generic catch as an IO-type error.
                    val params = HashMap<String, String>()
                    params["codiceFiscale"] = codiceFiscale!!
                    params["idSlotPrenotazione"] = slotScelto!!.id

                    responseXml = HttpRequests.postForm(endpoint, params, cookie, versioneApp, srcPortal)
                    // After a cancel during the request, the response is not parsed.
                    if (!isCancelled) {
                        HttpRequests.parseXml(responseXml, parsedResponse)
                    }
                }
            } catch (e: IOException) {
                responseXml = ""
                hasIoError = true
                Log.e(TAG, "IOException", e)

            } catch (e: SAXException) {
                // A response that is not a valid booking document is parsed again as a generic
                // report, so that its descriptive text can be shown. If that also fails, the I/O
                // error path is taken.
                hasSaxError = true
                try {
                    val responseHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(responseXml, responseHandler)
                    segnalazione = responseHandler.report
                } catch (e1: Exception) {
                    hasIoError = true
                    Log.e(TAG, "Exception", e1)
                }
                Log.e(TAG, "SAXException", e)

            } catch (e: Exception) {
                // Any other failure is treated like an I/O error and gets the generic error
                // dialog.
                responseXml = ""
                hasIoError = true
                Log.e(TAG, "Exception", e)
            }

        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(TAG, "onCancelled")
        }

        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            Log.d(TAG, "onPostExecute")
            val context = activity
            if (context != null) {
                val fm = context.supportFragmentManager
                val ft = fm.beginTransaction()
                // commitAllowingStateLoss lets the progress dialog be removed even when the
                // activity has already saved its state.
                val progressFragment = fm.findFragmentByTag("progressDialogFragmentForTask")
                if (progressFragment != null) {
                    ft.remove(progressFragment)
                    ft.commitAllowingStateLoss()
                }
                // The I/O branch is checked first, so a SAX error whose fallback parse also failed
                // shows the generic message.
                if (hasIoError) {
                    val activity1: Context = activity!!
                    val string: String? = getString(R.string.GalroVex_attenzione_sportelli_sede)
                    val clickListener = ErrorDialogListener(context, 1, this@InfoSportelliSlotFragment)
                    val title = string ?: activity1.getString(R.string.attenzione)
                    val message = activity1.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(activity1, 0)
                    builder.setTitle(title)
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", clickListener).show()
                } else if (hasSaxError) {
                    val activity1: Context = activity!!
                    val string: String? = getString(R.string.GalroVex_attenzione_sportelli_sede)
                    val descrizione = segnalazione.descrizione
                    val clickListener = DialogClickHandler(context, this@InfoSportelliSlotFragment, 29)
                    val title = string ?: activity1.getString(R.string.attenzione)
                    // The report description is used when present; otherwise the generic error
                    // message is shown.
                    val message = descrizione ?: activity1.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(activity1, 0)
                    builder.setTitle(title)
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", clickListener).show()
                } else {
                    val response = this.parsedResponse?.prePrenotazione
                    // Only an esito of "ok" in any case counts as success. A null handler, a null
                    // prePrenotazione or a null esito all fall into the error dialog.
                    if (!"ok".equals(response?.esito, ignoreCase = true)) {
                        val activity1: Context = activity!!
                        val string: String? = getString(R.string.GalroVex_attenzione_sportelli_sede)
                        val string1: String? = resources.getString(R.string.GalroVex_msg_errore_generico_sportelli_sede)
                        val clickListener = DialogClickListener2(context, this@InfoSportelliSlotFragment, 20)
                        val title = string ?: activity1.getString(R.string.attenzione)
                        val message = string1 ?: activity1.getString(R.string.MessageDialogError)
                        val builder = MaterialAlertDialogBuilder(activity1, 0)
                        builder.setTitle(title)
                        builder.setMessage(message)
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", clickListener)
                        val dialog = builder.create()
                        dialog.setCancelable(false)
                        dialog.show()
                    } else {
                        // On success the chosen slot, the pre-booking and the PIN flag go to the
                        // host activity.
                        listener?.onPrenotazioneOk(slotScelto, response, prenotaConPin)
                    }
                }
            }
        }
    }

    /**
     * Runs only for slots whose disponibile is "true" after trimming, in any case. One pass over
     * purgeOldTickets() counts the entries matching codiceFiscale and those not open, and notes
     * whether one belongs to this office. The checks then run in a fixed order, and at most one
     * dialog or one booking results.
     */
    override fun onSlotSelected(vo: OrarioSlotVO) {
        slotScelto = vo
        if ("true".equals(vo.disponibile.trim { it <= ' ' }, ignoreCase = true)) {
            var cont3 = 0
            var contScaduti = 0
            var nostessoMelbelor = false // stesso melbelor
            for (x in purgeOldTickets()) {
                if (!x.aperto) {
                    contScaduti++
                }
                // An existing entry whose denominazione equals this office's idMelbelor blocks a
                // new booking at the same office.
                if (x.denominazione == melbelorScelto!!.idMelbelor) {
                    nostessoMelbelor = true
                }
                if (x.comune == codiceFiscale) {
                    cont3++
                }
            }

            // Three or more entries with this tax code stop the booking before the other two
            // checks are looked at.
            if (cont3 >= 3) {
                android.app.AlertDialog.Builder(activity)
                        .setTitle(getString(R.string.GalroVex_attenzione_sportelli_sede))
                        .setMessage(getString(R.string.GalroVex_msg_stesso_cf))
                        .setPositiveButton(R.string.GalroVex_btn_le_mie_prenotazioni,
                                DismissClickListener(this)).show()
            } else {
                // Three or more entries that are not open stop the booking next, with their own
                // message and listener code 9.
                if (contScaduti >= 3) {
                    android.app.AlertDialog.Builder(activity)
                            .setTitle(getString(R.string.GalroVex_attenzione_sportelli_sede))
                            .setMessage(getString(R.string.GalroVex_msg_slot_numero_max))
                            .setPositiveButton(R.string.GalroVex_btn_le_mie_prenotazioni, DialogClickListener(9, this)).show()
                } else {
                    if (nostessoMelbelor) {
                        android.app.AlertDialog.Builder(activity)
                                .setTitle(getString(R.string.GalroVex_attenzione_sportelli_sede))
                                .setMessage(getString(R.string.GalroVex_noslot_stessosportello))
                                .setPositiveButton(R.string.GalroVex_btn_le_mie_prenotazioni, DialogButtonActionListener(23, this)).show()
                    } else {
                        // A new task is created for each booking attempt, and the field keeps a
                        // reference to it for the progress dialog.
                        prenotaTask = PrenotaSlotTask()
                        prenotaTask!!.execute()
                    }
                }
            }
        }
    }

    /**
     * Implemented by the host activity. onPrenotazioneOk is called from PrenotaSlotTask after a
     * successful pre-booking.
     */
    interface OnAvantiListener {
        fun onPrenotazioneOk(slotScelto: OrarioSlotVO?, prenotazione: PrePrenotazioneSlotVO?, prenotaConPin: Boolean)

        fun onTicketCancelled()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
