/*
 * Implements a retained fragment that loads one window's queue state from a server, shows it and
 * refreshes it on a countdown; when the office is bookable it also runs the ticket-booking flow.
 * LoadMelbelorTask posts the window id, plus closing times when bookable, to endpoint and parses
 * the XML into melbelor on the main thread. showDetails then fills the views and starts
 * refreshTimer, whose onFinish calls startLoading to repeat the cycle. Booking passes
 * canPrenotare, which blocks short queues and a ticket already held today, then PrenotaTicketTask
 * checks older tickets with endpointPrenotazioni, stops at three kept tickets and requests a new
 * one from endpointPrenotaTicket. Arguments must come from Factory.newInstance, whose keys
 * onCreate reads back.
 */
package app.melbelor

import android.app.AlertDialog
import app.network.StringUtils
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.AsyncTask
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import app.base.ResponseXmlHandler
import app.network.DateUtils
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.sedi.model.SedeFiltro
import app.xml5.BookingStatusHandler
import app.xml5.PrenotazioneHandler
import app.xml5.MelbelorSedeHandler
import app.ui.binding.DettaglioMelbelorBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import androidx.preference.PreferenceManager
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.galrovex.model.MelbelorSedeVO
import it.inps.mobile.app.tablet.R

import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale

import org.xml.sax.SAXException

/**
 * Shows the live queue state of one window and refreshes it on a countdown set by the timeout
 * argument. When the office is bookable, it also books a ticket after checking the queue and the
 * existing tickets. The host must implement OnDettaglioMelbelorSedeListener.
 */
class MelbelorSedeDettaglioFragment : TicketListFragment() {
    /**
     * The argument keys are instance properties, so Factory reads them through a fresh instance;
     * the string keys written inline in Factory and onCreate must match each other by hand.
     */
    private val ID_KEY = "ID"
    private val TIMEOUT_KEY = "TIMEOUT"
    private val SEDE_PRENOTABILE_KEY = "KEY_SEDE_PRENOTABILE"
    private val NOME_SEDE_KEY = "KEY_NOMESEDE"
    private val ORARIO_MATTINA_KEY = "KEY_ORARIOMATTINA"
    private val ORARIO_POMERIGGIO_KEY = "KEY_ORARIOPOMERIGGIO"
    private val LINGUA_KEY = "lingua"
    /**
     * Used both as the log tag and inside the two inner tasks, which read it from the enclosing
     * fragment.
     */
    val TAG = MelbelorSedeDettaglioFragment::class.java.simpleName

    /**
     * Set in onCreateView and cleared in onDestroyView, so every binding!! access assumes the view
     * exists; timer ticks and task callbacks that outlive the view would reach it.
     */
    private var binding: DettaglioMelbelorBinding? = null

    /**
     * Created by showDetails and recreated by onResume. It is non-null only after a successful
     * load, and onResume uses that as the sign that a countdown should be resumed.
     */
    var refreshTimer: CountDownTimer? = null
    private var language: String? = null
    var endpoint: String? = null
    /**
     * Updated on every tick. onResume restarts the countdown from it, so a pause at 40 seconds
     * left resumes at about 40 seconds rather than the full timeout.
     */
    var secondsRemaining: Long = 0
    var cookie: String? = null
    var versioneApp: String? = null
    var listener: OnDettaglioMelbelorSedeListener? = null
    /**
     * Required argument, read with !! in onCreate. It is sent as idcodsportello on each load, as
     * idMelbelor on booking, and overwrites the id on the parsed melbelor.
     */
    var idMelbelor: String = ""
    var nomeSede: String = ""
    var orarioMattina: String? = null
    var orarioPomeriggio: String? = null
    /**
     * Never assigned in the shown code; its value is copied into the booked ticket's aperto field.
     */
    var modificabile: Boolean = false
    /**
     * Holds the last ticket booked by PrenotaTicketTask, with its fields filled from this
     * fragment's state before it goes to the listener.
     */
    var prenotazione: SedeFiltro? = null
    /**
     * The most recent load task. onResume checks its status so that no countdown is restarted
     * while a reload is running.
     */
    var loadTask: AsyncTask<Unit, Unit, Unit>? = null
    private var sedePrenotabile: Boolean = false
    private var timeoutSeconds: String? = null
    /**
     * Null until the first load succeeds; a failed load leaves the previous value in place, except
     * when parsing succeeds with no result, which sets it to null.
     */
    var melbelor: MelbelorSedeVO? = null
    @JvmField
    var endpointPrenotaTicket: String? = null
    private var endpointPrenotazioni: String? = null
    private var srcPortal: String? = null

    /**
     * Fails fast with a ClassCastException naming the context when the host does not implement the
     * listener, since the error and success paths call listener!!.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as OnDettaglioMelbelorSedeListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnDettaglioMelbelorSedeFragmentListener")
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.d(TAG, "onCreate")

        // The retained instance keeps melbelor, the tasks and secondsRemaining across
        // configuration changes. onCreate and the first load therefore run once, and onViewCreated
        // only re-shows data that is already loaded.
        retainInstance = true

        // Reads back what Factory.newInstance stored. idMelbelor and nomeSede use !!, so a
        // fragment made without those two arguments fails here.
        if (arguments != null) {
            endpoint = arguments!!.getString("KEY_ENDPOINT")
            endpointPrenotaTicket = arguments!!.getString("KEY_ENDPOINT_1")
            endpointPrenotazioni = arguments!!.getString("KEY_ENDPOINT_2")
            cookie = arguments!!.getString("KEY_Cookie")
            srcPortal = arguments!!.getString("KEY_SRC_PORTAL")
            versioneApp = arguments!!.getString("KEY_VERSIONE_APP")
            idMelbelor = arguments!!.getString(ID_KEY)!!
            timeoutSeconds = arguments!!.getString(TIMEOUT_KEY)
            sedePrenotabile = arguments!!.getBoolean(SEDE_PRENOTABILE_KEY, false)
            orarioMattina = arguments!!.getString(ORARIO_MATTINA_KEY)
            orarioPomeriggio = arguments!!.getString(ORARIO_POMERIGGIO_KEY)
            nomeSede = arguments!!.getString(NOME_SEDE_KEY)!!
        }

        // The language comes from default shared preferences under "lingua", with an empty
        // default, and is handed to every MelbelorSedeHandler the load task builds.
        val settings = context?.let { PreferenceManager.getDefaultSharedPreferences(it) }
        language = settings?.getString(LINGUA_KEY, "")

        // The first load starts here, before any view exists. Because the instance is retained,
        // this runs once, and its onPostExecute calls showDetails only if the activity is present.
        loadTask = LoadMelbelorTask().execute()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The root is cast to LinearLayout, so the layout's root must be that type.
        val view =
            inflater.inflate(R.layout.galrovex_dettaglio_melbelor, container, false) as LinearLayout
        binding = DettaglioMelbelorBinding.bind(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Dropping the binding here lets the retained fragment hold no view references while
        // detached.
        binding = null
    }

    override fun onPause() {
        super.onPause()

        // The timer is cancelled but kept non-null, so onResume can tell that a countdown was
        // running and rebuild it from secondsRemaining.
        refreshTimer?.cancel()
    }

    override fun onResume() {
        super.onResume()

        // A countdown is resumed only if one existed and no load is running. While a load runs,
        // its own showDetails call will start a fresh timer.
        if (refreshTimer != null) {
            if (loadTask?.status != AsyncTask.Status.RUNNING) {
                refreshTimer?.cancel()
                // Restarts from the saved secondsRemaining with one-second ticks. For example, 40
                // left gives a 40000 ms timer, and onFinish triggers a reload as the full timer
                // does.
                refreshTimer = object : CountDownTimer(secondsRemaining * 1000, 1000) {

                    override fun onTick(millisUntilFinished: Long) {
                        // Whole seconds left, truncated: 39500 ms becomes 39.
                        secondsRemaining = millisUntilFinished / 1000
                        if (secondsRemaining > 60) {
                            // Above 60 seconds the label shows rounded minutes: 90 seconds gives
                            // 1.5, which rounds to "2m", and 61 gives "1m". At 60 or less it shows
                            // seconds, such as "45s".
                            binding!!.tvTimer.text = Math.round(secondsRemaining.toFloat() / 60).toString() + "m"
                        } else {
                            binding!!.tvTimer.text = secondsRemaining.toString() + "s"
                        }
                    }

                    override fun onFinish() {
                        startLoading()
                    }

                }.start()
            }
        }
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The booking buttons are wired only for bookable offices; otherwise the whole button row
        // is hidden.
        if (sedePrenotabile) {
            binding!!.btnAccediConAut.setOnClickListener {
                if (canPrenotare()) {
                    PrenotaTicketTask().execute()
                }
            }
            binding!!.btnAccediSenzaAut.setOnClickListener {
                if (canPrenotare()) {
                    // The button without authentication books nothing itself. After the same queue
                    // and ticket checks, it reports a false result with the current melbelor and
                    // both opening-hour strings to the host.
                    listener?.onPrenotazioneResult(false, melbelor, orarioMattina, orarioPomeriggio)
                }
            }
        } else {
            binding!!.llBottoniPrenotazione.visibility = View.GONE
        }

        //Mostro i dettagli se già è stato fatto il caricamento
        if (melbelor != null) {
            showDetails()
        }
    }

    /**
     * Clearing refreshTimer before the new load stops onResume from restarting the old countdown
     * while the load runs. The next timer comes from showDetails when the load succeeds.
     */
    fun startLoading() {
        refreshTimer?.cancel()
        refreshTimer = null

        loadTask = LoadMelbelorTask().execute()
    }

    fun showDetails() {
        if (melbelor == null) {
            return
        }

        // The refresh icon is wired only after a load has succeeded, so it cannot trigger a reload
        // before the first data arrives.
        binding!!.imgAggiornaTimer.setOnClickListener { startLoading() }
        binding!!.tvNumeroSport.text = melbelor?.sportelliAperti
        binding!!.tvNumeroPersone.text = melbelor?.personeCoda

        // A clienteServito value that starts with "00000" is replaced by a fixed string resource;
        // any other value is shown as it is.
        if (melbelor!!.clienteServito.startsWith("00000")) {
            binding!!.tvUtente.text = getString(R.string.GalroVex_melbelor_libero_sportelli_sede)
        } else {
            binding!!.tvUtente.text = melbelor?.clienteServito
        }
        binding!!.tvUtenti.text = melbelor?.numeroClienti
        try {
            // The queue count is shown in red at 5 or fewer people, the same threshold at which
            // canPrenotare refuses to book. A non-numeric value is only logged and leaves the
            // colour unchanged.
            val numPersoneCoda = Integer.parseInt(melbelor!!.personeCoda)
            if (numPersoneCoda <= 5) {
                binding!!.tvNumeroPersone.setTextColor(resources.getColor(R.color.red))
            } else {
                binding!!.tvNumeroPersone.setTextColor(resources.getColor(R.color.black))
            }
        } catch (ex: Exception) {
            Log.e("Errore cast numero", "errore")
        }

        binding!!.tvTempo.text = melbelor?.tempoMedio + " " + getString(R.string.GalroVex_min_sportelli_sede)
        binding!!.tvDenominazione.text = StringUtils.nullToEmpty(melbelor?.denominazione)

        // ora dell'aggiornamento nel formato HH:mm, null se non leggibile
        var orario: String? = null
        val calendar = Calendar.getInstance()
        try {
            // The update time is parsed as local date-time text with no zone. On a parse error
            // orario stays null and the error is logged.
            calendar.time = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ITALIAN)
                .parse(melbelor?.orarioAggiornamento)
            val minuti = calendar.get(Calendar.MINUTE)
            val ore = calendar.get(Calendar.HOUR_OF_DAY)
            // Both hour and minute are zero-padded by hand: an update at 9:05 gives "09:05", and
            // 14:30 stays "14:30".
            val minutiText = if (minuti < 10) "0$minuti" else "" + minuti
            orario = (if (ore < 10) "0$ore" else "" + ore) + ":" + minutiText
        } catch (e: ParseException) {
            Log.e(DateUtils::class.java.simpleName, "ParseException", e)
        }
        // The date shown is today's device date, not the date in orarioAggiornamento.
        val data = SimpleDateFormat("dd/MM/yyyy", Locale.ITALIAN).format(Date())
        val s = String.format(getString(R.string.GalroVex_situazione_coda), orario)
        val data_format = s + " " + getString(R.string.GalroVex_del_sportelli_sede) + " " + data
        binding!!.tvSituazioneCoda.text = data_format

        if (timeoutSeconds != null) {
            // The timeout argument is in seconds and gets one extra second, so "30" gives a 31000
            // ms timer whose first tick shows about "30s". A non-numeric timeout throws here; a
            // null timeout means no automatic refresh.
            refreshTimer = object : CountDownTimer((Integer.parseInt(timeoutSeconds!!) + 1L) * 1000, 1000) {

                override fun onTick(millisUntilFinished: Long) {
                    secondsRemaining = millisUntilFinished / 1000
                    if (secondsRemaining > 60) {
                        binding!!.tvTimer.text = Math.round(secondsRemaining.toFloat() / 60).toString() + "m"
                    } else {
                        binding!!.tvTimer.text = secondsRemaining.toString() + "s"
                    }
                }

                override fun onFinish() {
                    startLoading()
                }

            }.start()
        }
    }

    /**
     * The "book with authentication" action of anno730.ClickHandler kind 8: the same as this
     * screen's btnAccediConAut, the ticket is booked when the window can be booked.
     */
    fun proceed() {
        if (canPrenotare()) {
            PrenotaTicketTask().execute()
        }
    }

    /**
     * Decides whether booking may go ahead, showing the reason as a dialog when it may not. A
     * blank or missing queue count gives a generic error, and 5 or fewer waiting blocks booking.
     */
    fun canPrenotare(): Boolean {
        val personeCoda = melbelor?.personeCoda
        if (personeCoda != null && personeCoda.trim { it <= ' ' }.isNotEmpty()) {
            var personeAttesaMelbelor = 0
            try {
                // A non-numeric count leaves 0, which falls into the 5-or-fewer case and blocks
                // booking.
                personeAttesaMelbelor = Integer.parseInt(personeCoda)
            } catch (ex: NumberFormatException) {
                // valore non numerico: resta 0
            }
            if (personeAttesaMelbelor <= 5) {
                val errorTitle = getString(R.string.GalroVex_attenzione_sportelli_sede)
                val errorMessage = getString(R.string.GalroVex_msg_prenotazione_minimo_persone_coda)
                val dialog = createAlertDialog(activity!!, errorTitle, errorMessage, null)
                dialog.setCancelable(true)
                dialog.show()
                return false
            }
            // hasTicketForToday comes from TicketListFragment. When it reports a ticket for this
            // window, the dialog's button hands the user to the host's bookings screen through
            // onTicketCancelled.
            if (hasTicketForToday(idMelbelor)) {
                val positive =
                    DialogInterface.OnClickListener { _, _ -> listener?.onTicketCancelled() }

                AlertDialog.Builder(activity)
                    .setTitle(getString(R.string.GalroVex_attenzione_sportelli_sede))
                    .setMessage(R.string.GalroVex_msg_giaprenotato)
                    .setPositiveButton(R.string.GalroVex_btn_le_mie_prenotazioni, positive)
                    .show()
                return false
            }
            // Booking is allowed only with a queue of 6 or more and no ticket already held for
            // this window today.
            return true
        }
        val errorTitle = resources.getString(R.string.GalroVex_attenzione_sportelli_sede)
        val errorMessage = resources.getString(R.string.GalroVex_msg_errore_generico_sportelli_sede)
        val dialog = createAlertDialog(activity!!, errorTitle, errorMessage, null)
        dialog.setCancelable(true)
        dialog.show()
        return false
    }

    // titolo e messaggio mancanti sono sostituiti da quelli generici
    private fun createAlertDialog(
        context: Context,
        title: String?,
        message: String?,
        listener: DialogInterface.OnClickListener?
    ): Dialog {
        // The dialog is not cancelable by default; callers that allow dismissal call
        // setCancelable(true) on the result. A null listener leaves "Ok" only closing the dialog.
        val builder = MaterialAlertDialogBuilder(context)
        builder.setTitle(title ?: context.getString(R.string.attenzione))
        builder.setMessage(message ?: context.getString(R.string.MessageDialogError))
        builder.setCancelable(false)
        builder.setPositiveButton("Ok", listener)
        return builder.create()
    }

    /**
     * The host's callbacks: onPrenotazioneConfirmed gets a booked ticket;
     * onPrenotazioneResult(false, ...) is used for failures and for the button without
     * authentication; onTicketCancelled leads to the user's bookings.
     */
    interface OnDettaglioMelbelorSedeListener {
        fun onPrenotazioneConfirmed(ticket: SedeFiltro?)

        fun onPrenotazioneResult(isSuccessful: Boolean, melbelor: MelbelorSedeVO?, provincia: String?, messageDigitaprenota: String?)

        fun onTicketCancelled()
    }

    /**
     * Fetches the window's queue state from endpoint and parses it with MelbelorSedeHandler.
     */
    /** Reloads the window's details (app.dratavia.ClickDispatcher's retry). */
    fun SedeLoadTask(): AsyncTask<Unit, Unit, Unit> = LoadMelbelorTask()

    /**
     * Each run posts the window id to endpoint and parses the reply off the main thread, then
     * applies the result on the main thread. Error flags travel from doInBackground to
     * onPostExecute through the fields below.
     */
    private inner class LoadMelbelorTask : AsyncTask<Unit, Unit, Unit>() {

        private var responseBody: String? = null
        private var parser: MelbelorSedeHandler = MelbelorSedeHandler(language)
        private var hasError = false
        private var hasParseError = false
        private var segnalazione: Segnalazione = Segnalazione()
        // Sent as text. It stays "false" with empty closing times unless onPreExecute finds the
        // office bookable.
        private var prenotazione = "false"
        private var orarioChiusuraMattina = ""
        private var orarioChiusuraPomeriggio = ""

        override fun doInBackground(vararg params: Unit): Unit {
            Log.d(TAG, "doInBackground")

            try {
                // Cancellation is checked before the request and again before parsing, so a task
                // cancelled mid-request skips parsing its reply.
                if (!isCancelled) {
                    val params = HashMap<String, String>()
                    params["idcodsportello"] = idMelbelor
                    params["prenotazione"] = prenotazione
                    params["orarioChiusuraMattina"] = orarioChiusuraMattina
                    params["orarioChiusuraPomeriggio"] = orarioChiusuraPomeriggio
                    responseBody = HttpRequests.postForm(
                        endpoint, params, cookie, versioneApp, srcPortal
                    )

                    if (!isCancelled) {
                        HttpRequests.parseXml(responseBody, parser)
                    }

                    // HttpRequests.fetchEndpoint is called with a fixed key after the request and
                    // parse, using the activity reference.
                    HttpRequests.fetchEndpoint(activity, "piwik_galrovex_dettagli_melbelor")
                }
            } catch (e: IOException) {
                responseBody = ""
                hasError = true
                Log.e(TAG, "IOException", e)
            } catch (e: SAXException) {
                hasParseError = true
                try {
                    val responseParser = ResponseXmlHandler()
                    HttpRequests.parseXml(responseBody, responseParser)
                    this.segnalazione = responseParser.report
                } catch (ex: Exception) {
                    hasError = true
                    Log.e(TAG, "Exception", ex)
                }

                Log.e(TAG, "SAXException", e)
            } catch (e: Exception) {
                responseBody = ""
                hasError = true
                Log.e(TAG, "Exception", e)
            }

        }

        override fun onCancelled() {
            super.onCancelled()

            Log.d(TAG, "onCancelled")
        }

        override fun onPostExecute(r: Unit) {
            super.onPostExecute(r)

            Log.d(TAG, "onPostExecute")

            // Nothing is shown when the fragment is detached from its activity. The loading dialog
            // is found by tag and removed, and the transaction is committed only when it exists.
            activity?.run {
                supportFragmentManager.beginTransaction().run {
                    supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")?.let {
                        remove(it)
                        commit()
                    }
                }

                // hasError takes priority over hasParseError. Only a run with neither flag reads
                // the parsed melbelor.
                if (hasError) {
                    // The message is null, so createAlertDialog substitutes its generic error
                    // text.
                    val errorTitle = getString(R.string.GalroVex_attenzione_sportelli_sede)
                    createAlertDialog(
                        this,
                        errorTitle,
                        null,
                        DialogInterface.OnClickListener { d, _ ->
                            d.dismiss()
                        }
                    ).show()
                } else if (hasParseError) {
                    val errorTitle = getString(R.string.GalroVex_attenzione_sportelli_sede)
                    createAlertDialog(
                        this,
                        errorTitle,
                        segnalazione.descrizione,
                        DialogInterface.OnClickListener { d, _ -> d.dismiss() }
                    ).show()
                } else {
                    melbelor = parser.melbelor
                    // A reply that parsed without error but carried no window data counts as a
                    // failure. Its dialog cannot be dismissed without pressing OK, which reports a
                    // false result to the host.
                    if (melbelor == null) {
                        val errorTitle = getString(R.string.GalroVex_attenzione_sportelli_sede)
                        val errorMessage = resources.getString(
                            R.string.GalroVex_msg_errore_generico_sportelli_sede
                        )
                        val onOk = DialogInterface.OnClickListener { d, _ ->
                            d.dismiss()
                            listener!!.onPrenotazioneResult(false, null, null, null)
                        }
                        val dialog = createAlertDialog(this, errorTitle, errorMessage, onOk)
                        dialog.setCancelable(false)
                        dialog.show()
                    } else {
                        // idMelbelor is copied in from the arguments, overwriting the value on
                        // the parsed object.
                        melbelor!!.idMelbelor = idMelbelor
                        showDetails()
                    }
                }
            }
        }

        // Runs on the main thread before doInBackground: it shows the shared progress dialog and
        // resets the parser, so no data from a previous run leaks in.
        override fun onPreExecute() {
            super.onPreExecute()

            Log.d(TAG, "onPreExecute")
            activity?.run {
                ProgressDialogFragment.newInstance(
                    this,
                    loadTask,
                    getString(R.string.GalroVex_caricamento_sportelli_sede),
                    true
                ).show(supportFragmentManager, "progressDialogFragmentForTask")
            }

            parser = MelbelorSedeHandler(language)

            // The closing time is the part after "-", trimmed, with colons removed: "08:30 -
            // 12:30" gives "1230". A value without "-" throws on index 1, is logged, and leaves
            // that closing time at its previous value, empty on a fresh task.
            if (sedePrenotabile) {
                prenotazione = "true"
                try {

                    //rimuovo gli spazi prima e dopo il trattino e i :
                    orarioChiusuraMattina = orarioMattina!!.split("-")
                        .toTypedArray()[1].trim { it <= ' ' }
                    orarioChiusuraMattina = orarioChiusuraMattina.replace(":", "")

                    //rimuovo gli spazi prima e dopo il trattino e i :
                    orarioChiusuraPomeriggio = orarioPomeriggio!!.split("-")
                        .toTypedArray()[1].trim { it <= ' ' }
                    orarioChiusuraPomeriggio = orarioChiusuraPomeriggio.replace(":", "")
                } catch (e: ArrayIndexOutOfBoundsException) {
                    Log.e("split orario", "err", e)
                }

            }
        }
    }

    /**
     * Confirms the user's previous tickets with the server, enforces the limit of three, then
     * requests a new ticket for idMelbelor.
     */
    private inner class PrenotaTicketTask : AsyncTask<Unit, Unit, Unit>() {
        /**
         * The flow has two server steps. First the stored tickets not from today are sent to
         * endpointPrenotazioni, and only those the server lists back, plus today's, are kept. If
         * three or more remain, booking stops; otherwise a ticket is requested with the user's
         * codiceFiscale.
         */
        private var oldBookingsParser: BookingStatusHandler = BookingStatusHandler()
        private var ticketParser: PrenotazioneHandler =
            PrenotazioneHandler()
        private var responseBody: String? = null
        private var hasError = false
        private var hasParseError = false
        private var segnalazione: Segnalazione = Segnalazione()
        private var codiceFiscale: String? = null
        // The stored tickets of the last 30 days, read when the task is created.
        private var filteredTicketList: ArrayList<SedeFiltro> = purgeOldTickets()

        override fun doInBackground(vararg params: Unit): Unit {
            Log.d(TAG, "doInBackground")

            try {
                if (!isCancelled) {
                    val params = HashMap<String, String>()

                    // Each non-today ticket becomes "denominazione|codice,", so two tickets give
                    // "A|1,B|2," with a trailing comma, and no tickets give an empty string.
                    val listaVecchiePrenotazioni = buildString {
                        for (melbelor in filteredTicketList) {
                            if (!isToday(melbelor)) {
                                append(melbelor.denominazione)
                                append("|")
                                append(melbelor.codice)
                                append(",")
                            }
                        }
                    }

                    params["listaVecchiePrenotazioni"] = listaVecchiePrenotazioni
                    responseBody = HttpRequests.postForm(
                        endpointPrenotazioni, params, cookie, versioneApp, srcPortal
                    )

                    if (!isCancelled) {
                        HttpRequests.parseXml(responseBody, oldBookingsParser)

                        // A reply without a bookings list is turned into a SAXException, which
                        // sends it through the server-report parse in the catch below.
                        if (oldBookingsParser.bookings == null) {
                            throw SAXException()
                        }

                        val newList = ArrayList<SedeFiltro>()
                        filteredTicketList.forEach {
                            // A ticket is kept when the server still lists it (matched by
                            // SedeFiltro equality) or when it is from today. Today's tickets were
                            // not sent, so they are always kept.
                            if (oldBookingsParser.bookings!!.contains(it) || isToday(it)) {
                                newList.add(it)
                            }
                        }
                        filteredTicketList = newList
                        // The limit rides on hasParseError with a local code of "ko_lista_ticket",
                        // which onPostExecute tells apart from server errors. For example, two
                        // confirmed older tickets plus one from today make three and block
                        // booking.
                        if (newList.size >= 3) {
                            segnalazione = Segnalazione()
                            segnalazione.codice = "ko_lista_ticket"
                            segnalazione.descrizione = 
                                resources.getString(R.string.GalroVex_msg_prenotazioni_numero_max)
                            hasParseError = true
                        } else {
                            ticketParser = PrenotazioneHandler()
                            val settings = activity?.let { PreferenceManager.getDefaultSharedPreferences(it) }
                            // The fiscal code comes from default shared preferences under
                            // "textCFperservizi", with an empty default, and is later copied into
                            // the ticket's comune field.
                            codiceFiscale = settings?.getString("textCFperservizi", "")
                            val params = HashMap<String, String?>()
                            params["codiceFiscale"] = codiceFiscale
                            params["idMelbelor"] = idMelbelor
                            responseBody = HttpRequests.postForm(
                                endpointPrenotaTicket, params, cookie, versioneApp, srcPortal
                            )

                            if (!isCancelled) {
                                HttpRequests.parseXml(responseBody, ticketParser)
                            }

                            // HttpRequests.fetchEndpoint is called with a fixed key only on the
                            // branch that requested a ticket.
                            HttpRequests.fetchEndpoint(activity, "piwik_galrovex_prenota_ticket")
                        }
                    }
                }
            } catch (e: IOException) {
                responseBody = ""
                hasError = true
                Log.e(TAG, "IOException", e)
            } catch (e: SAXException) {
                hasParseError = true
                try {
                    val responseParser = ResponseXmlHandler()
                    HttpRequests.parseXml(responseBody, responseParser)
                    segnalazione = responseParser.report
                } catch (ex: Exception) {
                    hasError = true
                    Log.e(TAG, "Exception", ex)
                }

                Log.e(TAG, "SAXException", e)
            } catch (e: Exception) {
                responseBody = ""
                hasError = true
                Log.e(TAG, "Exception", e)
            }

        }

        override fun onCancelled() {
            super.onCancelled()

            Log.d(TAG, "onCancelled")
        }

        override fun onPostExecute(r: Unit) {
            super.onPostExecute(r)

            Log.d(TAG, "onPostExecute")

            activity?.run {
                supportFragmentManager.beginTransaction().run {
                    supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")?.let {
                        remove(it)
                        commit()
                    }
                }

                // Unlike the load task, a plain error reports a false result to the host when OK
                // is pressed.
                if (hasError) {
                    val errorTitle = getString(R.string.GalroVex_attenzione_sportelli_sede)
                    createAlertDialog(
                        this,
                        errorTitle,
                        null,
                        DialogInterface.OnClickListener { d, _ ->
                            listener!!.onPrenotazioneResult(
                                false, null,
                                null, null
                            )
                            d.dismiss()
                        }
                    ).show()
                } else if (hasParseError) {
                    // The local limit code gets a dialog whose button opens the user's bookings
                    // through onTicketCancelled; any other report shows the server's descrizione.
                    if (segnalazione.codice.equals("ko_lista_ticket", ignoreCase = true)) {
                        val positive =
                            DialogInterface.OnClickListener { _, _ ->
                                listener?.onTicketCancelled()
                            }

                        AlertDialog.Builder(activity)
                            .setTitle(getString(R.string.attenzione))
                            .setMessage(segnalazione.descrizione)
                            .setPositiveButton(R.string.GalroVex_btn_le_mie_prenotazioni, positive)
                            .show()
                    } else {
                        val errorTitle = getString(R.string.GalroVex_attenzione_sportelli_sede)
                        createAlertDialog(
                            this,
                            errorTitle,
                            segnalazione.descrizione,
                            DialogInterface.OnClickListener { d, _ ->
                                d.dismiss()
                            }
                        ).show()
                    }
                } else {
                    val ticket = ticketParser.prenotazione

                    // A parse that succeeded with no ticket shows the generic error and tells the
                    // host nothing.
                    if (ticket == null) {
                        val errorTitle = resources.getString(R.string.GalroVex_attenzione_sportelli_sede)
                        val errorMessage = resources.getString(
                            R.string.GalroVex_msg_errore_generico_sportelli_sede
                        )
                        createAlertDialog(
                            this,
                            errorTitle,
                            errorMessage,
                            DialogInterface.OnClickListener { d, _ -> d.dismiss() }
                        ).show()
                    } else {
                        // The returned ticket is stored in the fragment's prenotazione and its
                        // fields are filled from local state: nomeSede, the window denomination,
                        // idMelbelor, modificabile, both hour strings and codiceFiscale. It is
                        // then saved through onNewTicket before the host is notified.
                        prenotazione = ticket
                        ticket.dataPrenotazione = ticket.dataPrenotazione
                        ticket.telefonoFiltro = nomeSede
                        ticket.provincia = melbelor?.denominazione!!
                        prenotazione?.denominazione = idMelbelor
                        prenotazione?.aperto = modificabile
                        prenotazione?.citta = orarioMattina
                        prenotazione?.regione = orarioPomeriggio
                        prenotazione?.comune = codiceFiscale!!
                        onNewTicket(prenotazione)
                        listener?.onPrenotazioneConfirmed(prenotazione)
                    }
                }
            }
        }

        /**
         * The parsers are reset on the main thread before each run, and the same progress-dialog
         * tag as the load task is used, so onPostExecute removes it the same way.
         */
        override fun onPreExecute() {
            super.onPreExecute()

            Log.d(TAG, "onPreExecute")
            activity?.run {
                ProgressDialogFragment.newInstance(
                    this,
                    loadTask,
                    getString(R.string.GalroVex_caricamento_sportelli_sede),
                    true
                ).show(supportFragmentManager, "progressDialogFragmentForTask")
            }
            // Fresh parsers mean that a handler used by an earlier run contributes no bookings or
            // ticket.
            oldBookingsParser = BookingStatusHandler()
            ticketParser = PrenotazioneHandler()
        }
    }

    /**
     * Builds the fragment with every argument onCreate reads. The idMelbelor and nomeSede values
     * should be non-null, since onCreate applies !! to them.
     */
    object Factory {
        fun newInstance(idMelbelor: String?, timeout: String?, endpoint: String?, endpointPrenotaTicket: String?,
                        endpointPrenotazioni: String?, cookie: String?, appVersion: String?, srcPortal: String?,
                        sedePrenotabile: Boolean, nomeSede: String?, orarioMattina: String?, orarioPomeriggio: String?): MelbelorSedeDettaglioFragment {
            val f = MelbelorSedeDettaglioFragment()
            val args = Bundle()
            args.putString("KEY_ENDPOINT", endpoint)
            args.putString("KEY_ENDPOINT_1", endpointPrenotaTicket)
            args.putString("KEY_ENDPOINT_2", endpointPrenotazioni)
            args.putString("KEY_Cookie", cookie)
            args.putString("KEY_SRC_PORTAL", srcPortal)
            args.putString("KEY_VERSIONE_APP", appVersion)
            args.putString(f.ID_KEY, idMelbelor)
            args.putString(f.TIMEOUT_KEY, timeout)
            args.putBoolean(f.SEDE_PRENOTABILE_KEY, sedePrenotabile)
            args.putString(f.ORARIO_MATTINA_KEY, orarioMattina)
            args.putString(f.ORARIO_POMERIGGIO_KEY, orarioPomeriggio)
            args.putString(f.NOME_SEDE_KEY, nomeSede)
            f.arguments = args
            return f
        }
    }

    companion object {
        const val TIMER_RESET = 0
    }
}
