/*
 * Loads the detail of one request, identified by a protocol value, and shows it as an expandable
 * list of titled groups. onCreate reads the connection and cache settings from the arguments and
 * starts LoadDettaglioTask. That task reads a cached XML response or, failing that, posts the
 * request through HttpRequests.postForm, then parses the result off the main thread. onPostExecute
 * then shows an error dialog, a dialog with the server's own report, an empty-list message, or
 * calls populateDettaglio, which turns the parsed object into groups and child rows for
 * ExpandableDomandeAdapter. Because the instance is retained, dettaglio survives view recreation,
 * so onViewCreated can rebuild the list without a new load.
 */
package app.domande2

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.ScrollView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import app.galvovik.adapter.ExpandableDomandeAdapter
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.errors.GenericErrorDialogListener
import app.dettaglio.DialogClickListener as EmptyListDialogListener
import app.galviria.xml.DettaglioDomandaParser
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.StringUtils
import app.ui.binding.PagamentiWebViewBinding
import androidx.viewbinding.ViewBindings
import selrilio.ErrorDialogListener
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.galvovik.model.CampoListaEspandibileVO
import it.inps.mobile.app.servizi.galvovik.model.DettaglioDomandaVO
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.util.Collections
import org.xml.sax.SAXException

class DettaglioDomandaGalviriaFragment : StyledDialogFragment() {

    /**
     * Log tag for every Log call in this class and in the inner task; logTag returns the same
     * value.
     */
    private val tag: String = DettaglioDomandaGalviriaFragment::class.java.simpleName
    /** The tag the shared dialog dispatchers log under. */
    val logTag: String get() = tag
    /**
     * Passed as the last argument to both the cache read and the cache write, so both calls
     * address the same store.
     */
    private val fileName = "EsitoDomandeGalviria"
    /**
     * Middle part of the cache key built in doInBackground; the worked example is given there.
     */
    private val filePrefix = "DettaglioGALVIRIA_"

    /**
     * Parsed detail: null until a load succeeds, and checked in onViewCreated to decide whether
     * the list can be filled at once.
     */
    private var dettaglio: DettaglioDomandaVO? = null

    /**
     * The lateinit fields below are assigned only when arguments is non-null; reading any of them
     * before that throws UninitializedPropertyAccessException.
     */
    private lateinit var urlSgw: String
    private lateinit var nomeServizio: String
    private lateinit var nomeMetodo: String
    private lateinit var versioneApp: String
    private lateinit var srcPortal: String
    private lateinit var cookies: String
    private lateinit var protocollo: String
    private lateinit var secretKey: String
    /**
     * Passed unchanged to readCachedResponse; this class never reads its value itself.
     */
    private lateinit var tempoMassimoFile: String

    /**
     * Group titles in display order; their positions line up with the FIRST_GROUP offsets used to
     * key the child map in populateDettaglio.
     */
    private var groupNames: List<String> = ArrayList()
    /**
     * Kept so the progress dialog factory in onPreExecute receives the running task.
     */
    private var loadTask: AsyncTask<Unit, Unit, Unit>? = null
    private var adapter: ExpandableDomandeAdapter? = null

    /**
     * Holds the views only between onCreateView and onDestroyView, so the retained fragment does
     * not keep a destroyed view tree.
     */
    private var binding: PagamentiWebViewBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retaining the instance keeps dettaglio and loadTask across configuration changes. The
        // load started below therefore runs once per instance, and its result is not lost when the
        // view is rebuilt.
        retainInstance = true

        // Every key must be present, because getString returns null for a missing one and the !!
        // then throws. If arguments itself is null the block is skipped and the fields stay
        // uninitialized.
        arguments?.let {
            urlSgw = it.getString("URL")!!
            nomeServizio = it.getString("SERVIZIO")!!
            nomeMetodo = it.getString("METODO")!!
            versioneApp = it.getString("VER_APP")!!
            srcPortal = it.getString("SRC")!!
            cookies = it.getString("COOKIES")!!
            protocollo = it.getString("PROTOCOLLO")!!
            secretKey = it.getString("KEY_SECRET_CRYPT")!!
            tempoMassimoFile = it.getString("KEY_MAX_TIME_FILE")!!
        }
        // The load starts here, before onCreateView has run, so it is tied to the fragment
        // instance rather than to any one view.
        loadTask = LoadDettaglioTask().execute()
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout root must be a ScrollView, since it is cast to one below.
        val rootView = inflater.inflate(R.layout.galvovik_dettaglio_domanda, container, false)
        // Binds the layout views, failing on the first required one that is missing
        var missingId = R.id.el_dettaglio_domanda
        // missingId starts at the list id and switches to the title id only after the list is
        // found, so the exception names whichever lookup failed first.
        val expandableListView = ViewBindings.findChildViewById(rootView, R.id.el_dettaglio_domanda) as ExpandableListView?
        if (expandableListView != null) {
            val scrollView = rootView as ScrollView
            val titleView = ViewBindings.findChildViewById(rootView, R.id.tvTitoloSezione) as AppCompatTextView?
            if (titleView != null) {
                binding = PagamentiWebViewBinding(scrollView, expandableListView, scrollView, titleView)
                return scrollView
            }
            missingId = R.id.tvTitoloSezione
        }
        // Reaching this point means one lookup returned null; getResourceName turns the id into
        // its resource name for the message.
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // With the binding cleared, any later binding!! throws instead of touching views that no
        // longer belong to a live layout.
        binding = null
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The list is the binding's progressBar view cast to ExpandableListView; every later use
        // in this class repeats the same cast.
        val expandableListView = binding!!.progressBar as ExpandableListView
        expandableListView.setOnGroupExpandListener(
            SingleGroupExpandListener(
                expandableListView
            )
        )

        // Stays all zero when there is no activity, window manager or display. In that case width
        // is 0 and both indicator bounds become negative.
        val metrics = DisplayMetrics()
        if (activity != null) {
            val windowManager = activity!!.windowManager
            if (windowManager != null) {
                val display = windowManager.defaultDisplay
                if (display != null) {
                    display.getMetrics(metrics)
                }
            }
        }
        // Example: width 1080 and density 2.0 give 50*2+0.5=100.5 → 100 and 10*2+0.5=20.5 → 20, so
        // the indicator spans x 980 to 1060. The +0.5 rounds to the nearest pixel before toInt
        // truncates.
        val width = metrics.widthPixels
        // Group indicator placed 50dp to 10dp from the right edge
        expandableListView.setIndicatorBounds(
            width - (if (expandableListView.context != null) (50f * expandableListView.context.resources.displayMetrics.density + 0.5f).toInt() else 0),
            width - (if (expandableListView.context != null) (10f * expandableListView.context.resources.displayMetrics.density + 0.5f).toInt() else 0)
        )
        // No indicator is drawn on child rows and no gap separates the rows.
        expandableListView.setChildIndicator(null)
        expandableListView.dividerHeight = 0

        // After a view recreation on the retained instance the data is already loaded, so the list
        // is filled here. On first creation dettaglio is still null and onPostExecute fills the
        // list instead.
        if (dettaglio != null) {
            populateDettaglio()
        }
    }

    /**
     * Runs the cache-or-network load and the parse. Results pass from doInBackground to
     * onPostExecute through the fields below, not through the Unit result.
     */
    inner class LoadDettaglioTask :
        AsyncTask<Unit, Unit, Unit>() {
        var responseXml: String? = null
        var response: DettaglioDomandaParser? = null
        /**
         * errorOccurred marks an I/O failure or a failure to read the error report; parseError
         * marks XML that the detail parser rejected. onPostExecute checks errorOccurred first.
         */
        private var errorOccurred = false
        private var parseError: Boolean = false
        /**
         * Filled from ResponseXmlHandler when the detail parse fails; its descrizione becomes the
         * dialog message.
         */
        private var segnalazione: Segnalazione = Segnalazione()

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(tag, "onPreExecute")

            // The dialog is shown only while an activity is attached, and onPostExecute finds it
            // again by PROGRESS_DIALOG_TAG.
            activity?.let { activity ->
                val progressDialog = ProgressDialogFragment.Factory.newInstance(
                    activity, loadTask,
                    getString(R.string.caricamento), false
                )

                activity.supportFragmentManager?.let { supportFragmentManager ->
                    progressDialog.show(
                        supportFragmentManager, PROGRESS_DIALOG_TAG
                    )
                }
            }
            // A fresh parser for each run, created on the main thread before doInBackground fills
            // it.
            response = DettaglioDomandaParser()
        }

        override fun doInBackground(vararg params: Unit) {
            Log.d(tag, "doInBackground")
            try {

                // usernameCF uses the default only when the key is absent, and substring(0, 8)
                // below needs at least eight characters. Example key: protocol "AB-12/34" filters
                // to "AB1234", giving the first eight characters + "DettaglioGALVIRIA_AB1234".
                val preferences = activity?.let { it.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE) }
                val usernameCF: String? = preferences?.getString(
                    "textCFperservizi", "12345678")

                // Cache file name: first 8 characters of the tax code, prefix and alphanumeric protocol
                responseXml = SecureCacheFragment.readCachedResponse(activity!!,
                    usernameCF?.substring(0, 8) + filePrefix + protocollo.filter { it.isLetterOrDigit() }, secretKey, tempoMassimoFile, fileName)

                // A cancel during the cache read skips the request, parse, cache write and
                // tracking call. A cancelled AsyncTask does not get onPostExecute.
                if (!isCancelled) {
                    val req: HashMap<String, String> = HashMap()
                    req["Servizio"] = nomeServizio
                    req["Metodo"] = nomeMetodo
                    // The server receives the protocol as a single "protocollo;<value>" parameter
                    // string.
                    req["Parametri"] = "protocollo;$protocollo"
                    // True only for a non-empty cached response; a missing or empty one falls
                    // through to the network request.
                    var disponibileCache = false
                    if (responseXml != null && !responseXml.equals("", false)) {
                        disponibileCache = true
                    } else {
                        responseXml = HttpRequests.postForm(urlSgw, req, cookies, versioneApp, srcPortal)
                    }

                    // A rejected document throws SAXException here, before the write below, so a
                    // response the detail parser cannot read is never cached.
                    HttpRequests.parseXml(responseXml!!, response!!)

                    // Only a response just fetched is written back; a cache hit is not rewritten.
                    if (!disponibileCache) {
                        // A fragment detached meanwhile has no activity: then nothing is cached.
                        if (activity != null)
                            SecureCacheFragment.writeEncryptedCache(activity!!,
                                usernameCF?.substring(0, 8) + filePrefix + protocollo.filter { it.isLetterOrDigit() }, responseXml!!, secretKey, fileName)
                    }
                    // Sent after every successful parse, whether the XML came from the cache or
                    // the network.
                    if (activity != null)
                        HttpRequests.fetchEndpoint(activity, "piwik_galviria_dettaglio_domanda")
                }
            } catch (e: IOException) {
                // The empty response plus the error flag make onPostExecute show the generic error
                // dialog.
                responseXml = ""
                errorOccurred = true
                Log.e(tag, "IOException", e)
            } catch (e: SAXException) {
                // The same XML is parsed again as an error report, so a reply that is valid XML
                // but not a detail can still show the server's message.
                parseError = true
                try {
                    val respHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(responseXml!!, respHandler)
                    segnalazione = respHandler.report
                } catch (ex: Exception) {
                    // If even the report cannot be read, errorOccurred is set too, and it takes
                    // precedence over parseError in onPostExecute.
                    errorOccurred = true
                    Log.e(tag, "Exception", ex)
                }
                Log.e(tag, "SAXException", e)
            }

        }

        /**
         * Runs on the main thread. With no activity attached, nothing is shown and dettaglio stays
         * unchanged.
         */
        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)
            Log.d(tag, "onPostExecute")
            activity?.let {
                val fm = it.supportFragmentManager
                val transaction = fm.beginTransaction()
                val progressDialog =
                    it.supportFragmentManager.findFragmentByTag(PROGRESS_DIALOG_TAG)
                // commitAllowingStateLoss lets the removal go through even after the activity
                // state has been saved.
                if (progressDialog != null) {
                    transaction.remove(progressDialog)
                    transaction.commitAllowingStateLoss()
                }
                // Outcomes are checked in order: an I/O or report failure first, then a server
                // report, then the parsed detail.
                if (errorOccurred) {
                    val listener = ErrorDialogListener(
                        it, this@DettaglioDomandaGalviriaFragment, 14
                    )
                    val title = it.getString(R.string.attenzione)
                    val message = it.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(it, 0)
                    builder.setTitle(title)
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", listener)
                    builder.create().show()
                } else if (parseError) {
                    val builder = AlertDialog.Builder(it, R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                    builder.setTitle(R.string.attenzione)
                    builder.setMessage(segnalazione.descrizione)
                    val listener: selrilio.DialogClickListener =
                        selrilio.DialogClickListener(
                            it, 6
                        )
                    builder.setPositiveButton(android.R.string.ok, listener)
                    showStyledDialog(builder.create())
                } else {
                    // dettaglio is assigned only on this path, so after an error it keeps any
                    // earlier value.
                    dettaglio = response?.requestDetail
                    // A parse that produced no detail object is shown as an empty-list message
                    // instead of the list.
                    if (dettaglio == null) {
                        val title = getString(R.string.attenzione)
                        val message = getString(R.string.torvolia_msg_lista_vuota)
                        val listener =
                            EmptyListDialogListener(
                                it, this@DettaglioDomandaGalviriaFragment, 11
                            )
                        val builder = MaterialAlertDialogBuilder(it, 0)
                        builder.setTitle(title)
                        builder.setMessage(message)
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", listener)
                        val dialog = builder.create()
                        dialog.setCancelable(false)
                        dialog.show()
                    } else {
                        populateDettaglio()
                    }
                }
            }
        }
    }

    /**
     * Builds the group titles and the child rows for each group from dettaglio, attaches them to
     * the list and opens the first group.
     */
    private fun populateDettaglio() {
        // All five sections must be present; if any is null, the generic error dialog below
        // replaces the list.
        if (dettaglio?.datiGeneraliVO != null && dettaglio?.ultimoRapportoVO != null && dettaglio?.datiPagamentoVO != null
            && dettaglio?.datiPatronatoVO != null && dettaglio?.informazioniAggiuntiveDalreNexVO != null
        ) {
            // Four groups by default; the fifth title is used only when the additional description
            // is non-empty.
            groupNames = Collections.unmodifiableList(
                listOf(*
                    arrayOf<String>(
                        "Dati generali", "Ultimo rapporto di lavoro", "Dati pagamento", "Dati patronato"
                    )
                )
            )
            if (dettaglio?.informazioniAggiuntiveDalreNexVO?.descrizione?.isNotEmpty() == true)
                groupNames = Collections.unmodifiableList(
                    listOf(*
                        arrayOf<String>(
                            "Dati generali", "Ultimo rapporto di lavoro", "Dati pagamento", "Dati patronato", "Informazioni aggiuntive"
                        )
                    )
                )
            // Keyed by group title; the adapter receives this map together with groupNames.
            val childs: MutableMap<String, ArrayList<CampoListaEspandibileVO>> =
                java.util.HashMap<String, ArrayList<CampoListaEspandibileVO>>()

            val dettaglioGeneraleList = ArrayList<CampoListaEspandibileVO>()
            val dataPresentazione = CampoListaEspandibileVO()
            dataPresentazione.nomeCampo = getString(R.string.galvovik_data_presentazione)
            // Each row falls back to the nd string through valueOrDefault, and every row below
            // repeats this pattern.
            dataPresentazione.valoreCampo = StringUtils.valueOrDefault(
                activity, dettaglio?.datiGeneraliVO?.dataPresentazione, getString(R.string.nd))
            dettaglioGeneraleList.add(dataPresentazione)

            val protocollo = CampoListaEspandibileVO()
            protocollo.nomeCampo = getString(R.string.galvovik_protocollo)
            protocollo.valoreCampo = StringUtils.valueOrDefault(
                activity, dettaglio?.datiGeneraliVO?.protocollo, getString(R.string.nd))
            dettaglioGeneraleList.add(protocollo)

            val numeroDomus = CampoListaEspandibileVO()
            numeroDomus.nomeCampo = getString(R.string.galvovik_numero_domus)
            numeroDomus.valoreCampo = StringUtils.valueOrDefault(
                activity, dettaglio?.datiGeneraliVO?.numeroDomus, getString(R.string.nd))
            dettaglioGeneraleList.add(numeroDomus)

            val dalreNex = CampoListaEspandibileVO()
            dalreNex.nomeCampo = getString(R.string.galvovik_dalrenex)
            dalreNex.valoreCampo = StringUtils.valueOrDefault(
                activity, dettaglio?.datiGeneraliVO?.dalreNex, getString(R.string.nd))
            dettaglioGeneraleList.add(dalreNex)

            val domicilioRichiedente = CampoListaEspandibileVO()
            domicilioRichiedente.nomeCampo = getString(R.string.galvovik_domicilio_richiedente)
            domicilioRichiedente.valoreCampo = StringUtils.valueOrDefault(
                activity, dettaglio?.datiGeneraliVO?.domicilioRichiedente, getString(R.string.nd))
            dettaglioGeneraleList.add(domicilioRichiedente)

            val ultimoRapportoList: ArrayList<CampoListaEspandibileVO> =
                java.util.ArrayList<CampoListaEspandibileVO>()
            val sedeINPS = CampoListaEspandibileVO()
            sedeINPS.nomeCampo = getString(R.string.galvovik_sede_inps)
            sedeINPS.valoreCampo = StringUtils.valueOrDefault(
                activity, dettaglio?.ultimoRapportoVO?.sedeInps, getString(R.string.nd))
            ultimoRapportoList.add(sedeINPS)

            val azienda = CampoListaEspandibileVO()
            azienda.nomeCampo = getString(R.string.galvovik_azienda)
            azienda.valoreCampo = StringUtils.valueOrDefault(
                activity, dettaglio?.ultimoRapportoVO?.azienda, getString(R.string.nd))
            ultimoRapportoList.add(azienda)

            val cessazioneAttivita = CampoListaEspandibileVO()
            cessazioneAttivita.nomeCampo = getString(R.string.galvovik_data_cessazione_attivita)
            cessazioneAttivita.valoreCampo = StringUtils.valueOrDefault(
                activity, dettaglio?.ultimoRapportoVO?.dataCessazioneAttivita, getString(R.string.nd))
            ultimoRapportoList.add(cessazioneAttivita)

            val datiPagamentoList =
                java.util.ArrayList<CampoListaEspandibileVO>()
            val modalitaPagamento = CampoListaEspandibileVO()
            modalitaPagamento.nomeCampo = getString(R.string.galvovik_modalita_pagamento)
            modalitaPagamento.valoreCampo = StringUtils.valueOrDefault(
                activity, dettaglio?.datiPagamentoVO?.modalitaPagamento, getString(R.string.nd))
            datiPagamentoList.add(modalitaPagamento)

            val iban = CampoListaEspandibileVO()
            iban.nomeCampo = getString(R.string.galvovik_iban)
            iban.valoreCampo = StringUtils.valueOrDefault(
                activity, dettaglio?.datiPagamentoVO?.iban, getString(R.string.nd))
            datiPagamentoList.add(iban)

            val datiPatronatoList =
                java.util.ArrayList<CampoListaEspandibileVO>()
            val domandaAcquisitaPatronato = CampoListaEspandibileVO()
            domandaAcquisitaPatronato.nomeCampo = getString(R.string.galvovik_domanda_acquisita)
            domandaAcquisitaPatronato.valoreCampo = StringUtils.valueOrDefault(
                activity, dettaglio?.datiPatronatoVO?.domandaAcquisitaPatronato, getString(R.string.nd))
            datiPatronatoList.add(domandaAcquisitaPatronato)

            val email = CampoListaEspandibileVO()
            email.nomeCampo = getString(R.string.galvovik_email)
            email.valoreCampo = StringUtils.valueOrDefault(
                activity, dettaglio?.datiPatronatoVO?.email, getString(R.string.nd))
            datiPatronatoList.add(email)

            val recapitoTelefonico = CampoListaEspandibileVO()
            recapitoTelefonico.nomeCampo = getString(R.string.galvovik_recapito_telefonico)
            recapitoTelefonico.valoreCampo = StringUtils.valueOrDefault(
                activity, dettaglio?.datiPatronatoVO?.recapitoTelefonico, getString(R.string.nd))
            datiPatronatoList.add(recapitoTelefonico)

            val numeroPratica = CampoListaEspandibileVO()
            numeroPratica.nomeCampo = getString(R.string.galvovik_numero_pratica)
            numeroPratica.valoreCampo = StringUtils.valueOrDefault(
                activity, dettaglio?.datiPatronatoVO?.numeroPratica, getString(R.string.nd))
            datiPatronatoList.add(numeroPratica)

            val infoAggiuntiveList =
                java.util.ArrayList<CampoListaEspandibileVO>()
            // This group gets a single untitled row holding the description, and only when that
            // description is non-empty. This is the same test that adds the fifth title.
            if (dettaglio != null && dettaglio!!.informazioniAggiuntiveDalreNexVO != null) {
                if (dettaglio!!.informazioniAggiuntiveDalreNexVO?.descrizione?.isNotEmpty() == true) {
                    val descrizione = CampoListaEspandibileVO()
                    descrizione.nomeCampo = ""
                    descrizione.valoreCampo = (StringUtils.valueOrDefault(
                        activity, dettaglio!!.informazioniAggiuntiveDalreNexVO!!.descrizione, getString(R.string.nd)))
                    infoAggiuntiveList.add(descrizione)
                }
            }
            // Titles are looked up by position, so the order of groupNames must match the order of
            // these four lists.
            childs[groupNames[FIRST_GROUP]] = dettaglioGeneraleList
            childs[groupNames[FIRST_GROUP + 1]] = ultimoRapportoList
            childs[groupNames[FIRST_GROUP + 2]] = datiPagamentoList
            childs[groupNames[FIRST_GROUP + 3]] = datiPatronatoList
            // Example: with a non-empty description, groupNames has five titles and FIRST_GROUP +
            // 4 is valid. With an empty one, this list stays empty and that index is never read.
            if (!infoAggiuntiveList.isEmpty()) {
                childs[groupNames[FIRST_GROUP + 4]] = infoAggiuntiveList
            }

            // requireActivity throws if no activity is attached. After the adapter is set, group 0
            // is expanded.
            adapter =
                ExpandableDomandeAdapter(requireActivity(), childs, groupNames)
            (binding!!.progressBar as ExpandableListView).setAdapter(adapter)
            (binding!!.progressBar as ExpandableListView).expandGroup(0)
        } else {
            // Reached when any of the five sections is missing, including when dettaglio itself is
            // null, since each ?. test then yields null.
            val builder = AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
            builder.setTitle(R.string.attenzione)
            builder.setMessage(getString(R.string.msg_errore_generico))
            builder.setPositiveButton(android.R.string.ok, GenericErrorDialogListener(3, this))
            showStyledDialog(builder.create())
        }

    }

    // Keeps only one group expanded at a time
    private class SingleGroupExpandListener(private val view: ExpandableListView) :
        ExpandableListView.OnGroupExpandListener {
        /**
         * -1 means no group has been expanded through this listener yet.
         */
        private var lastExpandedGroup: Int = -1

        /**
         * Example: with group 0 open, expanding group 2 collapses 0, records 2 and scrolls to 2.
         * Expanding the recorded group again collapses nothing.
         */
        override fun onGroupExpand(groupPosition: Int) {
            if (groupPosition != lastExpandedGroup) {
                view.collapseGroup(lastExpandedGroup)
            }
            lastExpandedGroup = groupPosition
            // Scrolls so the newly expanded group is the selected position.
            view.setSelection(groupPosition)
        }
    }

    companion object {
        /**
         * Base index for the group positions used when keying the child map.
         */
        const val FIRST_GROUP: Int = 0
        /**
         * Shared by the show call in onPreExecute and the lookup in onPostExecute, so both must
         * use this same value.
         */
        private const val PROGRESS_DIALOG_TAG = "progressDialogFragmentForTask"
    }
}
