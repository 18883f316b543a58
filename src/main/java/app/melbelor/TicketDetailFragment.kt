/*
 * Shows one booked ticket, counts down to its next refresh, and reloads it from the server in the
 * background. onAttach takes the host as the AvantiListener, onCreate reads the endpoint, cookie,
 * timeout and ticket JSON from the arguments, and onViewCreated fills the views, which starts the
 * countdown while ticketValid is false. When the countdown ends, a TicketLoadTask posts the ticket
 * ids, parses the XML reply and writes the result back into ticket and ticketValid. It then
 * repaints only while isViewActive is true, restarts the timer, and tells the listener when the
 * queue number changed.
 */
package app.melbelor

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.ResponseXmlHandler
import app.click.ClickDispatcher
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.StringUtils
import app.pagamenti.PagamentoUtils
import app.sedi.model.SedeFiltro
import app.ui.binding.TicketDetailBinding
import app.xml5.PrenotazioneHandler
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import org.xml.sax.SAXException

class TicketDetailFragment : TicketListFragment() {

    /**
     * Set in onResume and onViewCreated and cleared in onPause; the load task checks it before
     * repainting, starting the timer or showing a dialog.
     */
    var isViewActive = false
    /**
     * Whole seconds left on the countdown, written on every tick and reset to 0 in onFinish.
     */
    private var secondsLeft: Long = 0

    /**
     * Null until startTimer runs and again after onFinish.
     */
    var countDownTimer: CountDownTimer? = null
    var listener: AvantiListener? = null
    val logTag2 = TicketDetailFragment::class.java.simpleName
    /**
     * Starts from the JSON in the arguments and is replaced by the load task with the server's
     * booking or a rebuilt copy.
     */
    var ticket: SedeFiltro? = null
    /**
     * While false, updateViews starts the countdown; the load task sets it true after a usable
     * reply or a generic error.
     */
    var ticketValid: Boolean = false
    private val ticketKey = "KEY_TICKETCREATO"
    val logTag3: String = TicketDetailFragment::class.java.simpleName
    private val timeoutKey = "KEY_TIMEOUT"
    /**
     * Assigned before execute so onPreExecute can hand this task to the progress dialog.
     */
    var loadTask: TicketLoadTask? = null
    /**
     * Keeps the confirmation dialog to a single showing per fragment instance, since updateViews
     * runs again after each reload.
     */
    var dialogShown: Boolean = false
    var binding: TicketDetailBinding? = null

    companion object {

        /**
         * Both the input and today's date go through the same dd/MM/yyyy pattern, so the
         * comparison ignores time of day; unparseable input is logged and returns false.
         */
        fun isToday(f: TicketDetailFragment, str: String): Boolean {
            val isgood: SimpleDateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.ITALIAN)
            var date: Date? = null
            var format: Date? = null

            try {
                format = isgood.parse(str)
                date = isgood.parse(isgood.format(Date()))
            } catch (e: ParseException) {
                Log.e("errore DettTicket", "parsing data")
            }

            return when {
                format != null && date != null && format == date -> true
                else -> false
            }

        }
    }

    /**
     * The attached activity must implement this, or onAttach throws.
     */
    interface AvantiListener {
        fun onAvanti()

        /**
         * Called only when a reload brings back a different queue number.
         */
        fun onTicketUpdated(ticket: SedeFiltro?)
    }

    var url2: String? = null
    var cokie: String? = null
    var versione: String? = null
    var origine: String? = null
    /**
     * Seconds as text from the arguments; null means startTimer sets no countdown.
     */
    private var timeoutSeconds: String? = null

    override fun onAttach(activity: Context) {
        super.onAttach(activity)

        try {
            // A host of the wrong type is rethrown as a ClassCastException that names the host.
            this.listener = activity as AvantiListener
        } catch (e: ClassCastException) {
            throw ClassCastException(activity.toString() + " must implement OnAvantiListener")
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(logTag2, "onCreate")
        // Keeps this instance, with its timer, task and dialogShown flag, across configuration
        // changes.
        retainInstance = true
        if (arguments != null) {
            this.url2 = arguments!!.getString("KEY_ENDPOINT")
            this.cokie = arguments!!.getString("KEY_Cookie")
            this.origine = arguments!!.getString("KEY_SRC_PORTAL")
            this.versione = arguments!!.getString("KEY_VERSIONE_APP")
            this.timeoutSeconds = arguments!!.getString(this.timeoutKey)
            // Gson turns the JSON argument into the SedeFiltro that updateViews and the load task
            // read.
            val ticketCreato = arguments!!.getString(ticketKey)

            val g = Gson()
            val tipo = object : TypeToken<SedeFiltro>() {

            }
            ticket = g.fromJson<SedeFiltro>(ticketCreato, tipo.type)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val binding = TicketDetailBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Dropping the binding lets the timer and the task skip views that no longer exist, since
        // they use binding?.
        this.binding = null
    }

    override fun onPause() {
        Log.e("DEBUG", "OnPause of dettaglioticket")
        super.onPause()
        this.isViewActive = false
    }

    override fun onResume() {
        super.onResume()
        this.isViewActive = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.isViewActive = true
        updateViews()
    }

    //avvia il conto alla rovescia, al termine ricarica il ticket
    private fun startTimer() {

        var millesimiDaAggiungere = 1000

        Log.v("startr timer", "ok")

        // Without a timeout no timer is created, so the ticket is never reloaded automatically.
        timeoutSeconds?.let {
            //i secondi in arrivo delle prenotazioni
            val timeout = Integer.parseInt(it)
            // One second is added so the last whole second is shown; a timeout of "120" gives
            // 121000 ms, ticking once a second.
            val millisInFuture = (1 + timeout.toLong()) * millesimiDaAggiungere

            countDownTimer = object : CountDownTimer(millisInFuture, millesimiDaAggiungere.toLong()) {

                override fun onTick(millisUntilFinished: Long) {
                    //secondsLeft e' un membro della classe
                    val tmp = millisUntilFinished / 1000
                    this@TicketDetailFragment.secondsLeft = tmp

                    // Above 60 seconds the value is rounded to minutes, so 90 s becomes round(1.5)
                    // = "2m"; from 60 s down it shows seconds, such as "60s".
                    if (this@TicketDetailFragment.secondsLeft > 60 && this@TicketDetailFragment.binding?.tvTimer != null) {
                        val timeInMin = (Math.round(secondsLeft / 60f).toString() + "m")
                        this@TicketDetailFragment.binding?.tvTimer!!.text = timeInMin
                    } else if (this@TicketDetailFragment.binding?.tvTimer != null) {
                        this@TicketDetailFragment.binding?.tvTimer!!.text = this@TicketDetailFragment.secondsLeft.toString() + "s"
                    }
                }

                // Clears the timer before starting the reload, so the task's result can start a
                // fresh one.
                override fun onFinish() {

                    val timeout = Integer.parseInt(timeoutSeconds!!)
                    this@TicketDetailFragment.secondsLeft = 0

                    //si cancella il timer
                    countDownTimer?.let {
                        countDownTimer!!.cancel()
                    }
                    countDownTimer = null

                    loadTask = TicketLoadTask()
                    this@TicketDetailFragment.loadTask!!.execute()
                }
            }

            countDownTimer!!.start()
        }
    }

    //aggiorna l'interfaccia grafica
    private fun updateViews() {

        // Both buttons pass this fragment to dispatchers, which act on the numeric code they
        // receive.
        binding?.imgAggiornaTimer!!.setOnClickListener(ClickDispatcher2(this, 4))
        binding?.btnLeMiePrenotazioni!!.setOnClickListener(ClickDispatcher(26, this))

        val temp: String 
        // A value longer than 15 characters is masked, keeping its first six characters and
        // characters 12 to 15; anything shorter shows "n.d.".
        if(ticket?.comune!!.length > 15) {
            temp=ticket?.comune!!.substring(0,6)+"******"+ticket?.comune!!.substring(12,16)
        }else {
            temp="n.d."
        }
        
        binding?.tvCfUtente!!.text = String.format(getString(R.string.GalroVex_cf_prenotazione), " " + temp)
        binding?.tvTicketSede!!.text = ticket?.telefonoFiltro

        // The booking date shown is today's date on the device, not a date from the ticket.
        val formatterData = SimpleDateFormat("dd/MM/yyyy", Locale.ITALIAN)
        val dateAsString: String

        try {
            dateAsString = formatterData.format(Calendar.getInstance().time)
            this.binding?.tvDataPrenotazione!!.text = String.format(getString(R.string.GalroVex_dataprenotazione), dateAsString)
        } catch (e2: Exception) {
            Log.e("errore dettaglio ticket", "parsing data")
        }

        // Empty fields fall back to the "not available" string.
        val codSede = StringUtils.valueOrDefault(activity, this.ticket!!.tipoSede, getString(R.string.nd))
        this.binding?.tvTicketNum!!.text = codSede
        val codProv = StringUtils.valueOrDefault(activity, this.ticket!!.provincia, getString(R.string.nd))
        this.binding?.tvTicketNomeMelbelor!!.text = codProv

        val builder = StringBuilder("-> ")
        PagamentoUtils.appendAndLog(builder, this.ticket!!.categoria, "num coda")
        this.binding?.tvTicketNumCoda!!.text = this.ticket!!.categoria
        try {
            // A queue number of 5 or less turns red and a larger one black; a non-numeric value is
            // only logged and keeps its current color.
            if (Integer.parseInt(this.ticket!!.categoria) <= 5) {
                this.binding?.tvTicketNumCoda!!.setTextColor(resources.getColor(R.color.red))
            } else {
                this.binding?.tvTicketNumCoda!!.setTextColor(resources.getColor(R.color.black))
            }
        } catch (e1: Exception) {
            Log.e("Errore cast numero", "errore")
        }


        binding?.tvTicketTipologia!!.text = String.format(getString(R.string.GalroVex_sportelliaperti), ticket?.orario)

        binding?.tvTicketTempoMedio!!.text = String.format(getString(R.string.GalroVex_tempo_medio_bis), ticket?.filtroTesto + " " + getString(R.string.GalroVex_minuti))

        if (!ticketValid) {
            startTimer()
        }

        // The confirmation dialog cannot be cancelled and must be closed with Ok.
        if (!dialogShown) {
            val context: Context = activity!!
            MaterialAlertDialogBuilder(context, 0)
                .setTitle(context.getString(R.string.attenzione))
                .setMessage(getString(R.string.GalroVex_prenotazione_effettuata))
                .setCancelable(false)
                .setPositiveButton("Ok", DialogClickHandler(8))
                .create()
                .show()
            dialogShown = true
        }
    }

    /**
     * Runs one reload; onPreExecute and onPostExecute run on the main thread and doInBackground
     * runs off it.
     */
    inner class TicketLoadTask : AsyncTask<Unit, Unit, Unit>() {
        private var hasError: Boolean = false
        private var hasSaxError: Boolean = false
        /**
         * Raw XML reply, kept so a SAX failure can be parsed again as an error report.
         */
        internal var response: String? = null
        internal var responseTicket: PrenotazioneHandler? = null
        var numeroTicket: String? = null
        var codiceMelbelor: String? = null
        var idMelbelor: String? = null
        /**
         * Holds the queue number before the reload, to compare with the one the server returns.
         */
        var numeroCoda: String? = ""
        var dataPrenotazione: String? = null
        var cfUtente: String? = null
        var sportelliAperti: String? = null
        var medioTempoAttesa: String? = null
        var tipologia: String? = null

        /**
         * Filled only when the reply fails the booking parser but passes the error-report parser.
         */
        private var segnalazione: Segnalazione = Segnalazione()

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag2, "onPreExecute")
            val activity = activity
            if (activity != null) {
                val fm = activity.supportFragmentManager
                // The dialog gets the task and is found later by its tag to be removed in
                // onPostExecute.
                val df = ProgressDialogFragment.newInstance(activity, this@TicketDetailFragment.loadTask, this@TicketDetailFragment.getString(R.string.GalroVex_caricamento_sportelli_sede), true)
                df.show(fm, "progressDialogFragmentForTask")
            }
            responseTicket = PrenotazioneHandler()
            // Copies the current ticket's fields so they can be written back onto whatever object
            // replaces the ticket.
            numeroTicket = this@TicketDetailFragment.ticket?.telefonoFiltro
            codiceMelbelor = this@TicketDetailFragment.ticket?.provincia
            idMelbelor = this@TicketDetailFragment.ticket?.denominazione
            numeroCoda = this@TicketDetailFragment.ticket?.categoria!!
            dataPrenotazione = this@TicketDetailFragment.ticket?.cap//data
            cfUtente = this@TicketDetailFragment.ticket?.codice
            sportelliAperti = this@TicketDetailFragment.ticket?.nomeUfficio
            medioTempoAttesa = this@TicketDetailFragment.ticket?.tipoSede
            tipologia = this@TicketDetailFragment.ticket?.comune
        }

        override fun doInBackground(vararg params: Unit) {
            Log.d(logTag2, "doInBackground")
            try {
                // The cancel check is repeated before the network call and before parsing, so a
                // cancelled task skips both.
                if (!isCancelled) {

                    val parametri = HashMap<String, String>()
                    parametri["idMelbelor"] = ticket!!.denominazione!!
                    // The first character of tipoSede is dropped, so "A12" is sent as "12".
                    parametri["progressivoPrenotazione"] = ticket?.tipoSede?.substring(1)!!

                    response = HttpRequests.postForm(url2, parametri, cokie, versione, origine)

                    if (!isCancelled) {
                        HttpRequests.parseXml(response, responseTicket)
                    }
                }
            } catch (e: IOException) {
                response = ""
                hasError = true
                Log.e(logTag2, "IOException", e)
            } catch (e: SAXException) {
                //cerca di generare la segnalazione
                hasSaxError = true
                // Parses the same reply again to pull out the server's error description.
                try {
                    val responseHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(response, responseHandler)
                    segnalazione = responseHandler.report
                } catch (e2: Exception) {
                    hasError = true
                    Log.e(logTag2, "Exception", e2)
                }

                Log.e(logTag2, "SAXException", e)
            } catch (e: Exception) {
                response = ""
                hasError = true
                Log.e(logTag2, "Exception", e)
            }
        }

        /**
         * The first check to match decides the outcome: a generic error, then an XML error report,
         * then a null booking, then success.
         */
        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            Log.d(logTag2, "onPostExecute")
            val activity = activity
            if (activity != null) {
                val fm = activity.supportFragmentManager
                val ft = fm.beginTransaction()
                // The progress dialog is removed even if state was already saved, so it is never
                // left on screen.
                val prev = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (prev != null) {
                    ft.remove(prev)
                    ft.commitAllowingStateLoss()
                }

                // Results are applied only while the list returned by purgeOldTickets still
                // contains this ticket.
                if (this@TicketDetailFragment.purgeOldTickets().contains(this@TicketDetailFragment.ticket)) {

                    if (hasError) {
                        //stampa messagio di errore ma non usa l'oggetto segnalazione
                        Log.e("Dettaglio Errore task", "errore generico")
                        // On a generic error the ticket is rebuilt from the copied fields and
                        // marked valid, so the same booking stays on screen.
                        this@TicketDetailFragment.ticketValid = true
                        this@TicketDetailFragment.ticket = SedeFiltro()
                        this@TicketDetailFragment.ticket?.telefonoFiltro = numeroTicket
                        this@TicketDetailFragment.ticket?.provincia = codiceMelbelor!!
                        ticket?.denominazione = idMelbelor
                        ticket?.cap = dataPrenotazione
                        ticket?.codice = cfUtente!!
                        ticket?.nomeUfficio = sportelliAperti
                        ticket?.comune = tipologia!!
                        ticket?.tipoSede = medioTempoAttesa
                        ticket?.categoria = numeroCoda!!
                        if (this@TicketDetailFragment.activity != null && isViewActive) {
                            updateViews()
                        }
                        // The copied booking date comes from cap; the countdown restarts only if
                        // that date is today.
                        if (isToday(this@TicketDetailFragment, dataPrenotazione!!)) {
                            startTimer()
                        }
                    } else if (hasSaxError) {
                        //stampa messagio di errore utilizzando l'oggetto segnalazione
                        Log.e("DettaglioTic- Erro task", "segnalazione")
                        // Marks the ticket invalid, so the next updateViews starts a new
                        // countdown.
                        this@TicketDetailFragment.ticketValid = false
                        if (isViewActive) {
                            val activity1: Context = this@TicketDetailFragment.activity!!
                            // Falls back to a generic error message when the report has no
                            // description.
                            val descrizione = segnalazione.descrizione
                            MaterialAlertDialogBuilder(activity1, 0)
                                .setTitle(getString(R.string.GalroVex_attenzione_sportelli_sede))
                                .setMessage(descrizione ?: activity1.getString(R.string.MessageDialogError))
                                .setCancelable(false)
                                .setPositiveButton("Ok", FragmentDialogClickHandler(activity, this@TicketDetailFragment, 24))
                                .create()
                                .show()
                        }
                    } else {
                        // A reply that parsed but held no booking starts another countdown only
                        // for a booking dated today.
                        if (this.responseTicket!!.prenotazione == null) {
                            Log.e("DettaglioTi Errore task", "ticket nullo")
                            this@TicketDetailFragment.ticketValid = false
                            if (isToday(this@TicketDetailFragment, dataPrenotazione!!)) {
                                startTimer()
                            }
                        } else {
                            //ticket ottenuto
                            this@TicketDetailFragment.ticket = this.responseTicket?.prenotazione
                            this@TicketDetailFragment.ticket?.telefonoFiltro = numeroTicket
                            this@TicketDetailFragment.ticket?.provincia = codiceMelbelor!!
                            ticket?.denominazione = idMelbelor
                            ticket?.cap = dataPrenotazione
                            ticket?.codice = cfUtente!!
                            ticket?.comune = tipologia!!
                            ticket?.nomeUfficio = sportelliAperti
                            ticket?.tipoSede = medioTempoAttesa
                            this@TicketDetailFragment.ticketValid = true

                            if (isViewActive) {
                                startTimer()
                            }
                            if (numeroCoda != null) {
                                // The same queue number only repaints the views; a different one
                                // also restarts the countdown and tells the listener.
                                if (numeroCoda == this@TicketDetailFragment.ticket?.categoria) {
                                    if (this@TicketDetailFragment.activity != null && isViewActive) {
                                        updateViews()
                                        Log.d("DettaglioTicketActivity", "popola vista ok")
                                    }
                                } else {
                                    if (this@TicketDetailFragment.activity != null && isViewActive) {
                                        updateViews()
                                    }
                                    startTimer()
                                    listener?.onTicketUpdated(this@TicketDetailFragment.ticket)
                                }
                            }
                        }
                    }
                }
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag2, "onCancelled")
        }
    }
}
