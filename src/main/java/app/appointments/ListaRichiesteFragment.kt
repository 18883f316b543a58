/*
 * Fetches a filtered list of requests from a server and shows it grouped under date headers.
 * onCreate reads the filter values and connection settings from the arguments and starts
 * CaricaRichiesteTask at once, before any view exists. The task shows a progress dialog, posts the
 * filters as a form and parses the XML reply. Back on the main thread, it either shows one of
 * several error dialogs or stores the sorted tickets and calls refresh. Because the reply may
 * arrive before or after the view is built, onViewCreated also calls refresh when tickets are
 * already stored; the retained instance keeps the task and its results across activity recreation.
 */
package app.appointments

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import app.adapter2.RequestAdapter
import app.adapter2.SectionedAdapter
import app.appointments.ListaRichiesteFragment.ListaRichiesteListener
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.click.ClickDispatcher
import app.click.DialogClickHandler2
import app.dialog.ActionClickListener
import app.dialog.ActionClickListener2
import app.dialog.DialogClickListener3
import app.login.spid.DispatchDialogClickListener
import app.model3.TicketCassetto
import app.model3.DateRichieste
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.ui.ItemClickListener
import app.ui.UiHelpers
import app.ui.binding.BindingInput
import app.ticket.TicketListHandler
import app.transactions.FragmentTransactions
import app.alerts.AlertDialogUtils
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import org.xml.sax.SAXException
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.ui.clicks.ClickDispatcher as ClickDispatcherUi

class ListaRichiesteFragment : SecureCacheFragment() {

    val TAG = ListaRichiesteFragment::class.java.simpleName
    // The log tag under the name the shared dialog listeners read.
    val logTag: String get() = TAG

    /**
     * Filter values read from the arguments in onCreate; each stays null when its argument is
     * absent, and they reach the task only by position in a list.
     */
    private var oggetto: String? = null
    private var stato: String? = null
    private var mittente: String? = null
    private var posizioneContributiva: String? = null
    private var dalAp: String? = null
    private var alAp: String? = null
    private var dalAgg: String? = null
    private var alAgg: String? = null
    /**
     * Connection settings read from the arguments, forwarded unchanged to HttpRequests.postForm on
     * the load.
     */
    private var endpoint: String? = null
    private var cookie: String? = null
    private var srcPortal: String? = null
    private var versioneApp: String? = null

    /**
     * Set in onAttach from the host context, which must implement ListaRichiesteListener.
     */
    var listener: ListaRichiesteListener? = null

    /**
     * Created in onViewCreated; refresh reaches it through safe calls, so while it is null refresh
     * adds no headers or sections.
     */
    private var richiesteAdapter: SectionedAdapter? = null
    /**
     * Tickets from the last load that ended without error, already sorted; null until then.
     */
    private var richieste: ArrayList<TicketCassetto>? = null
    private var binding: BindingInput? = null
    /**
     * Handle to the load, handed to the progress dialog in onPreExecute.
     */
    private var caricaTask: AsyncTask<Unit, Unit, Unit>? = null

    /**
     * Argument keys for the eight filter values read in onCreate.
     */
    private val chiaveOggetto = "OGGETTO"
    private val chiaveStato = "STATO"
    private val chiaveMittente = "MITTENTE"
    private val chiavePosContributiva = "POSCONTRIBUTIVA"
    private val chiaveDalAp = "DALAP"
    private val chiaveAlAp = "ALAP"
    private val chiaveDalAgg = "DALAGG"
    private val chiaveAlAgg = "ALAGG"
    /**
     * Preferences flag, read once in onViewCreated, that switches the title to the search version;
     * nomeFiltro is the private preferences file that holds it.
     */
    private val chiaveCerca = "cerca_attivo"
    private val nomeFiltro = "myFiltro"

    /**
     * Form field names sent to the server, filled in doInBackground.
     */
    private val chiaveIdOggetto = "idOggetto"
    private val chiaveIdStato = "idStato"
    private val chiaveMatricola = "matricola"
    private val chiaveDataCreazioneDa = "dataCreazioneDa"
    private val chiaveDataCreazioneA = "dataCreazioneA"
    private val chiaveIdMittente = "idMittente"
    private val chiaveDataModificaDa = "dataUltimaModificaDa"
    private val chiaveDataModificaA = "dataUltimaModificaA"

    //Categoria è la data
    private val categorie = ArrayList<String>()

    /**
     * Rebuilds the sectioned list from richieste: tickets are grouped by the part of openingDate
     * before the first space, and each group gets its own RequestAdapter under a DateRichieste
     * header. Needs binding and richieste set; both callers run it only when richieste is
     * non-empty.
     */
    private fun refresh() {
        val listView = binding!!.listaRequest
        listView.onItemClickListener =
            ItemClickListener(this, 2)

        // For an openingDate shaped like "dd/MM/yyyy hh:mm" the first token is the day part; an
        // openingDate with no space yields the whole string as its category.
        for (richiestaCassetto in richieste!!) {
            val array = Regex(" ").split(richiestaCassetto.openingDate)
            val categoria = array[0] //Categoria è la data

            if (!categorie.contains(categoria)) {
                categorie.add(categoria)
            }
        }

        for (categoria in categorie) {
            val headerRequests = ArrayList<TicketCassetto>()

            // Second pass collects this category's tickets by comparing the same first token with
            // startsWith, ignoring case, so every ticket lands at least in its own category's
            // section.
            for (richiestaCassetto in richieste!!) {
                if (Regex(" ").split(richiestaCassetto.openingDate)[0].startsWith(
                        categoria,
                        true
                    )
                ) {
                    headerRequests.add(richiestaCassetto)
                }
            }

            val adapter = RequestAdapter(requireContext(), headerRequests)

            //la categoria è la data
            var data1 = Date()
            var dataOggi = Date()
            var dataIeri = Date()

            // Today is formatted and parsed back so its time drops to midnight, the same form a
            // parsed category has; equality then compares calendar days only.
            val dateFormat = SimpleDateFormat("dd/MM/yyyy")
            val currentDate = Date()
            val dataOggiFormatted = dateFormat.format(currentDate)
            try {
                // If the category is not valid dd/MM/yyyy, data1 keeps the current instant with
                // its time of day, which differs from midnight today or yesterday, so that header
                // gets no label.
                data1 = SimpleDateFormat("dd/MM/yyyy").parse(categoria)!!

                try {
                    dataOggi = SimpleDateFormat("dd/MM/yyyy").parse(dataOggiFormatted)!!
                } catch (e: ParseException) {
                    Log.e(this.TAG, "ParseException", e)
                }

            } catch (e: ParseException) {
                Log.e(this.TAG, "ParseException", e)
            }

            Log.d("Data1--->", "$data1")
            Log.d("Data di oggi--->", "$dataOggi")

            var giornoDaMostrare = ""

            if (data1 == dataOggi)
                giornoDaMostrare = "Oggi"
            else {
                // Yesterday is the same current instant minus one calendar day, normalised to
                // midnight the same way, so a category one day before today is labelled Ieri.
                val cal = Calendar.getInstance()
                cal.time = currentDate
                cal.add(Calendar.DATE, -1)
                val dataOrdinata = dateFormat.format(cal.time)
                try {
                    dataIeri = SimpleDateFormat("dd/MM/yyyy").parse(dataOrdinata)!!
                } catch (e: ParseException) {
                    Log.e(this.TAG, "ParseException", e)
                }

                if (dataIeri == data1)
                    giornoDaMostrare = "Ieri"
            }

            // Only the Oggi and Ieri labels get a count; for example, a today section whose
            // adapter reports 3 items is labelled "Oggi (3)", while older dates keep an empty
            // label.
            if (giornoDaMostrare != "")
                giornoDaMostrare += " (" + adapter.count + ")"

            // Header and section are paired through the header's data value, which is the key in
            // the sections map.
            val dateRequest = DateRichieste(categoria, giornoDaMostrare)
            richiesteAdapter?.headerAdapter?.add(dateRequest)
            richiesteAdapter?.sections?.put(dateRequest.data, adapter)
        }

        listView.adapter = richiesteAdapter
    }

    /**
     * A host that does not implement ListaRichiesteListener fails here with a ClassCastException
     * naming the context, so the problem surfaces on attach rather than at the first callback.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = try {
            context as ListaRichiesteListener?
        } catch (exception: ClassCastException) {
            throw ClassCastException("$context must implement OnCassettoPrevidenzialeListaRichiesteListener")
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate")
        // With the instance retained, onCreate and therefore the load are not repeated when the
        // activity is recreated; the fields, including the task and the tickets, carry over to the
        // new view.
        retainInstance = true

        arguments?.let {
            oggetto = it.getString(chiaveOggetto)
            stato = it.getString(chiaveStato)
            mittente = it.getString(chiaveMittente)
            posizioneContributiva = it.getString(chiavePosContributiva)
            dalAp = it.getString(chiaveDalAp)
            alAp = it.getString(chiaveAlAp)
            dalAgg = it.getString(chiaveDalAgg)
            alAgg = it.getString(chiaveAlAgg)

            endpoint = it.getString("KEY_ENDPOINT")
            cookie = it.getString("KEY_Cookie")
            srcPortal = it.getString("KEY_SRC_PORTAL")
            versioneApp = it.getString("KEY_VERSIONE_APP")
        }

        // The order is the contract with doInBackground, which reads by index: 0 oggetto, 1 stato,
        // 2 mittente, 3 posizioneContributiva, 4 dalAp, 5 alAp, 6 dalAgg, 7 alAgg. The list always
        // has eight entries, so the task's no-filter branch is not taken from here.
        caricaTask = CaricaRichiesteTask(
            arrayListOf(*
                arrayOf(
                    oggetto,
                    stato,
                    mittente,
                    posizioneContributiva,
                    dalAp,
                    alAp,
                    dalAgg,
                    alAgg
                )
            )
        )
            .execute()
    }

    /**
     * Looks up the seven required children of the inflated layout in a fixed order and wraps them,
     * with the root as a LinearLayout, in a BindingInput. The first missing child ends the chain
     * with a NullPointerException naming its resource, so binding is set only when all are found.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.cass_previ_lista_richieste, container, false)
        val view = root as LinearLayout?

        val clInfo: ConstraintLayout?
        val imgFiltro: ImageView?
        val ivInfoSpid: ImageView?
        val layFiltro: RelativeLayout?
        val listaRequest: ListView?
        val textFiltro: AppCompatTextView?
        val tvTitolo: AppCompatTextView?

        val id_clInfo = R.id.clInfo
        clInfo = root.findViewById<View>(id_clInfo) as ConstraintLayout?
        if (clInfo != null) {
            val id_img_filtro = R.id.img_filtro
            imgFiltro = root.findViewById<View>(id_img_filtro) as ImageView?
            if (imgFiltro != null) {
                val id_iv_info_spid = R.id.iv_info_spid
                ivInfoSpid = root.findViewById<View>(id_iv_info_spid) as ImageView?
                if (ivInfoSpid != null) {
                    val id_lay_filtro = R.id.lay_filtro
                    layFiltro = root.findViewById<View>(id_lay_filtro) as RelativeLayout?
                    if (layFiltro != null) {
                        val id_lista_request = R.id.lista_request
                        listaRequest = root.findViewById<View>(id_lista_request) as ListView?
                        if (listaRequest != null) {
                            val id_text_filtro = R.id.text_filtro
                            textFiltro = root.findViewById<View>(id_text_filtro) as AppCompatTextView?
                            if (textFiltro != null) {
                                val id_tvTitolo = R.id.tvTitolo
                                tvTitolo = root.findViewById<View>(id_tvTitolo) as AppCompatTextView?
                                if (tvTitolo != null) {
                                    binding = BindingInput(
                                        view,
                                        clInfo,
                                        imgFiltro,
                                        ivInfoSpid,
                                        layFiltro,
                                        listaRequest,
                                        textFiltro,
                                        tvTitolo
                                    )
                                    return root
                                }

                                val missingId =
                                    root.resources.getResourceName(id_tvTitolo)
                                throw NullPointerException("Missing required view with ID: $missingId")
                            }

                            val missingId =
                                root.resources.getResourceName(id_text_filtro)
                            throw NullPointerException("Missing required view with ID: $missingId")
                        }

                        val missingId =
                            root.resources.getResourceName(id_lista_request)
                        throw NullPointerException("Missing required view with ID: $missingId")
                    }

                    val missingId =
                        root.resources.getResourceName(id_lay_filtro)
                    throw NullPointerException("Missing required view with ID: $missingId")
                }

                val missingId =
                    root.resources.getResourceName(id_iv_info_spid)
                throw NullPointerException("Missing required view with ID: $missingId")
            }

            val missingId =
                root.resources.getResourceName(id_img_filtro)
            throw NullPointerException("Missing required view with ID: $missingId")
        }

        val missingId = root.resources.getResourceName(id_clInfo)
        throw NullPointerException("Missing required view with ID: $missingId")
    }

    /**
     * Sets the title, wires the filter and info icons and creates the sectioned adapter. The
     * adapter must exist before refresh runs, since refresh reaches it only through safe calls.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val shared = requireActivity().getSharedPreferences(nomeFiltro, Context.MODE_PRIVATE)
        // The search flag is one-shot: it is removed as soon as it is read, so the search title
        // shows only on the first view creation after the flag was set.
        if (shared.getBoolean(chiaveCerca, false)) {
            val edit = shared.edit()
            edit.remove(chiaveCerca)
            binding!!.tvTitolo.text = getString(R.string.titolo_cerca_lista_richieste)
            edit.apply()
            edit.commit()
        } else {
            binding!!.tvTitolo.text = getString(R.string.titolo_lista_richieste)
        }

        binding!!.imgFiltro.setOnClickListener(ClickDispatcher(14, this))

        richiesteAdapter = SectionedAdapter(requireContext())
        binding!!.ivInfoSpid.setOnClickListener(ClickDispatcherUi(19, this))

        // Covers a load that finished before this view existed, such as after recreation with the
        // retained instance; otherwise onPostExecute calls refresh when the reply arrives.
        val count = richieste?.size ?: 0
        if (count > 0)
            this.refresh()
    }

    /**
     * Callback contract required of the host, checked in onAttach.
     */
    interface ListaRichiesteListener {
        fun onRequestCompleted(richiestaId: String, chiusa: Boolean)

        fun onRicercaAnnullata()
    }

   /**
    * Loads the requests from the eight positional filter values and records the outcome in flags
    * that onPostExecute reads on the main thread.
    */
   inner class CaricaRichiesteTask(private val parametri: ArrayList<String?>) :
        AsyncTask<Unit, Unit, Unit>() {
        /**
         * erroreXml marks a reply that is not a ticket list, erroreEccezione a network or other
         * failure, sessioneTerminata a ResponseException from HttpRequests.
         */
        private var erroreXml: Boolean = false
       private var erroreEccezione: Boolean = false
       private var sessioneTerminata: Boolean = false
        /**
         * Raw reply, kept so a failed ticket parse can be retried as a report with
         * ResponseXmlHandler.
         */
        private var risposta: String? = null
        private var datiParsati: TicketListHandler = TicketListHandler()
        /**
         * Report from an error reply; its descrizione becomes the dialog message.
         */
        private var segnalazione: Segnalazione = Segnalazione()

        override fun onCancelled() {
            super.onCancelled()
            Log.d(this@ListaRichiesteFragment.TAG, "onCancelled")
        }

        /**
         * Builds the form map, posts it and parses the reply into datiParsati. Each exception is
         * caught and turned into a flag, so onPostExecute always finds one defined outcome.
         */
        override fun doInBackground(vararg params: Unit?) {

            Log.d(this@ListaRichiesteFragment.TAG, "doInBackground")

            try {
                // A cancellation before the start skips the request; the flags stay false and
                // datiParsati stays empty.
                if (isCancelled) {
                    return
                }

                val parametri = HashMap<String, String>()

                // An empty string gives the id fields their defaults, "0", "0" and "1" for the
                // sender, and leaves the other fields out of the form. A null entry at index 0 to
                // 3 fails its !! and ends in the generic catch, so the generic error dialog
                // appears.
                if (this.parametri.size > 0) {
                    if (!this.parametri[0].equals("")) {
                        parametri.put(chiaveIdOggetto, this.parametri[0]!!)
                    } else {
                        parametri.put(chiaveIdOggetto, "0")
                    }

                    if (!this.parametri[1].equals("")) {
                        parametri.put(chiaveIdStato, this.parametri[1]!!)
                    } else {
                        parametri.put(chiaveIdStato, "0")
                    }

                    if (!this.parametri[2].equals("")) {
                        parametri.put(chiaveIdMittente, this.parametri[2]!!)
                    } else {
                        parametri.put(chiaveIdMittente, "1")
                    }

                    if (!this.parametri[3].equals("")) {
                        parametri.put(chiaveMatricola, this.parametri[3]!!)
                    }

                    // Date bounds get a time so the range spans whole days: a start date is sent
                    // with " 00:00:00" appended, an end date with " 23:59:00".
                    if (!this.parametri[4].equals("")) {
                        parametri.put(
                            chiaveDataCreazioneDa,
                            this.parametri[4] + " 00:00:00"
                        )
                    }

                    if (!this.parametri[5].equals("")) {
                        parametri.put(
                            chiaveDataCreazioneA,
                            this.parametri[5] + " 23:59:00"
                        )
                    }

                    if (!this.parametri[6].equals("")) {
                        parametri.put(
                            chiaveDataModificaDa,
                            this.parametri[6] + " 00:00:00"
                        )
                    }

                    if (!this.parametri[7].equals("")) {
                        parametri.put(
                            chiaveDataModificaA,
                            this.parametri[7] + " 23:59:00"
                        )
                    }
                } else {
                    // With an empty list the three id defaults are sent and no date bounds.
                    parametri.put(chiaveIdOggetto, "0")
                    parametri.put(chiaveIdStato, "0")
                    parametri.put(chiaveIdMittente, "1")
                }

                this.risposta = HttpRequests.postForm(
                    this@ListaRichiesteFragment.endpoint,
                    parametri,
                    this@ListaRichiesteFragment.cookie,
                    this@ListaRichiesteFragment.versioneApp,
                    this@ListaRichiesteFragment.srcPortal
                )
                // After a cancellation during the request, parsing is skipped and the ticket list
                // stays empty.
                if (!isCancelled) {
                    HttpRequests.parseXml(
                        this.risposta,
                        this.datiParsati
                    )
                }
            } catch (e: IOException) {
                this.risposta = ""
                erroreEccezione = true

                Log.e(this@ListaRichiesteFragment.TAG, "IOException", e)
            } catch (e: SAXException) {
                erroreXml = true

                try {
                    val gestoreXml = ResponseXmlHandler()
                    HttpRequests.parseXml(this.risposta, gestoreXml)
                    this.segnalazione = gestoreXml.report
                } catch (e2: Exception) {
                    this.erroreEccezione = true
                    Log.e(this@ListaRichiesteFragment.TAG, "Exception1", e2)
                }

                Log.e(this@ListaRichiesteFragment.TAG, "SAXException", e)
            } catch (e: ResponseException) {
                this.sessioneTerminata = true
                Log.e(this@ListaRichiesteFragment.TAG, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                this.risposta = ""
                erroreEccezione = true
                Log.e(this@ListaRichiesteFragment.TAG, "Exception", e)
            }
        }

        /**
         * Removes the progress dialog, then handles the outcome by priority: generic error, ended
         * session, server report, and only then the tickets. Nothing is shown when the fragment is
         * no longer attached to an activity.
         */
        override fun onPostExecute(thee: Unit?) {
            super.onPostExecute(thee)
            Log.d(this@ListaRichiesteFragment.TAG, "onPostExecute")

            val fragmentActivity = this@ListaRichiesteFragment.activity
            if (fragmentActivity != null) {
                val ft = FragmentTransactions.getFragmentTransaction(
                    fragmentActivity.supportFragmentManager,
                    fragmentActivity.supportFragmentManager
                )
                val fragment =
                    fragmentActivity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                // commitAllowingStateLoss lets the removal go through even after the activity has
                // saved its state, since the reply can arrive at any moment.
                if (fragment != null) {
                    ft.remove(fragment)
                    ft.commitAllowingStateLoss()
                }
                // Checked first, so a report that could not be parsed shows the generic message
                // even though erroreXml is also set.
                if (this.erroreEccezione) {
                    val clickListener = DispatchDialogClickListener(fragmentActivity, 15, this@ListaRichiesteFragment)
                    val titolo = fragmentActivity.getString(R.string.attenzione)
                    val messaggio = fragmentActivity.getString(R.string.MessageDialogError)
                    val alertDialogBuilder = MaterialAlertDialogBuilder(fragmentActivity, 0)
                        .setTitle(titolo)
                        .setMessage(messaggio)
                        .setCancelable(false)
                    UiHelpers.showDialog(alertDialogBuilder, "Ok", clickListener)
                } else {
                    if (this.sessioneTerminata) {
                        val dialogBuilder = AlertDialog.Builder(
                            this@ListaRichiesteFragment.requireActivity(),
                            R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
                        )
                        dialogBuilder.setTitle(R.string.attenzione)
                        dialogBuilder.setMessage(R.string.sessione_utente_terminata)
                        dialogBuilder.setPositiveButton(
                            android.R.string.ok,
                            DialogClickHandler2(
                                20,
                                this@ListaRichiesteFragment
                            )
                        )
                        dialogBuilder.show()
                        return
                    }
                    if (this.erroreXml) {
                        val descrizione = this.segnalazione.descrizione
                        val clickListener = DialogClickListener3(fragmentActivity, 17, this@ListaRichiesteFragment)
                        val titolo = fragmentActivity.getString(R.string.attenzione)
                        // Falls back to the generic error text when the report carries no
                        // descrizione.
                        val messaggio = descrizione ?: fragmentActivity.getString(R.string.MessageDialogError)
                        val alertDialogBuilder = MaterialAlertDialogBuilder(fragmentActivity, 0)
                            .setTitle(titolo)
                            .setMessage(messaggio)
                            .setCancelable(false)
                        AlertDialogUtils.showAlert(alertDialogBuilder, "Ok", clickListener)
                    } else {
                        // Sorted by TicketCassetto's own ordering before grouping, so refresh
                        // creates the date headers in the order their first tickets appear.
                        this@ListaRichiesteFragment.richieste = this.datiParsati.tickets
                        if (richieste != null) {
                            richieste!!.sort()
                        }
                        if (richieste != null) {
                            val size = richieste!!.size
                            if (size != 0) {
                                this@ListaRichiesteFragment.refresh()
                                return
                            }
                        }

                        // A null or empty list is reported with an error dialog instead of showing
                        // an empty list; the dialog is not cancellable, so the Ok button closes
                        // it.
                        val titoloErrore = getString(R.string.attenzione)
                        val messaggioErrore = getString(R.string.msg_errore_generico)
                        val actionClickListener = ActionClickListener(fragmentActivity, 25, this@ListaRichiesteFragment)
                        val titolo = titoloErrore ?: fragmentActivity.getString(R.string.attenzione)
                        val messaggio = messaggioErrore ?: fragmentActivity.getString(R.string.MessageDialogError)
                        val alertDialogBuilder = MaterialAlertDialogBuilder(fragmentActivity, 0)
                                .setTitle(titolo)
                                .setMessage(messaggio)
                                .setPositiveButton("Ok", actionClickListener)
                                .setCancelable(false)
                        val buildDialog = alertDialogBuilder.create()
                        buildDialog.setCancelable(false)
                        buildDialog.show()
                        return
                        }
                }
            }
        }

        /**
         * Shows the loading dialog under the tag that onPostExecute looks up to remove it.
         */
        override fun onPreExecute() {
            super.onPreExecute()
             Log.d(this@ListaRichiesteFragment.TAG, "onPreExecute")
            val activity = activity
            if (activity != null) {

                ProgressDialogFragment.Factory.newInstance(
                       activity,
                        caricaTask,
                       getString(R.string.caricamento),
                        false
                    ).show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }
            // Parsing starts from an empty handler, so doInBackground fills only this run's
            // tickets.
            this.datiParsati = TicketListHandler()
        }
    }

    /**
     * Dialog that shows the legend layout; its only wiring is the click handler on btnElimina.
     */
    class LegendaFragment : DialogFragment() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {
            // Inflate the layout for this fragment
            val v = inflater.inflate(R.layout.cass_previ_legenda, container, false)
            // The non-null cast makes a layout without btnElimina fail here instead of at the
            // click.
            val btnElimina = v.findViewById<View>(R.id.btnElimina) as ImageView
            btnElimina.setOnClickListener( ActionClickListener2(14, this))
            return v
        }
    }
}
