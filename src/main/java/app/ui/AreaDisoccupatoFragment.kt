/*
 * Shows up to three summary cards (llStatoPagamenti, llStatoDom, llDisoccAgricola) for the
 * codiceFiscale value kept in default shared preferences, plus tap handlers and a certificate
 * download. onCreate reads its arguments and a private "endpoint.properties" file, then starts two
 * StatusLoadTask instances and one DomandeLoadTask on the thread pool. Each task builds fresh XML
 * handlers in onPreExecute, fills them from a POST response in doInBackground, and in
 * onPostExecute fills or hides its card through the shared binding. The two status requests go
 * through readCachedResponse and writeEncryptedCache with secretCrypt, so a cached copy skips the
 * network. CertificazioneTask chains two requests, writes the decoded document to internal storage
 * and opens it, reporting errors in alert dialogs.
 */
package app.ui

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentTransaction
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import g8.ClickListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.dialog2.DialogClickListener
import app.files.viewer.PdfFile
import app.files.viewer.TiffFile
import app.network.StringUtils
import app.network.Base64Decoder
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.parser.PagamentiHandler
import app.parser2.CertificatoAnniHandler
import app.parser2.DocumentoHandler
import app.ui.binding.AreaDisoccupatoBinding
import of.ElencoDomandeResponse
import app.xml6.DettaglioDomandaHandler
import app.xml6.ElencoIstanzeHandler
import com.google.android.material.textview.MaterialTextView
import androidx.preference.PreferenceManager
import it.inps.mobile.app.home.model.Pagamento
import it.inps.mobile.app.model.GenericFile
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.servizi.dalrenex.model.DettaglioDomandaVO
import it.inps.mobile.app.tablet.R
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Properties
import org.xml.sax.SAXException

/**
 * The instance is retained across configuration changes, so the tasks started once in onCreate
 * keep reporting to this same object; only the view and its binding are rebuilt.
 */
class AreaDisoccupatoFragment : SecureCacheFragment() {


    /**
     * Assigned in onAttach from the host context, which must implement FragmentListener or
     * attaching fails.
     */
    var listener: FragmentListener? = null
    private var loadTask: AsyncTask<Unit, Unit, Unit>? = null

    /**
     * Domande entries go into the StatoDom cache and pagamenti entries into StatoPaga; both use
     * the suffix Temp1, so the cache name is what keeps their keys apart.
     */
    private val cacheSuffixDomande: String
    private val cacheNameDomande: String
    private val cacheNamePagamenti: String
    private val cacheSuffixPagamenti: String

    /**
     * Non-null only between onCreateView and onDestroyView; every task checks it before touching
     * views, because a task can finish while no view exists.
     */
    private var binding: AreaDisoccupatoBinding? = null

    /**
     * Hold the items currently shown on the payment and application cards; they are set only in
     * StatusLoadTask.onPostExecute.
     */
    private var selectedPagamento: Pagamento? = null
    private var selectedDomanda: DettaglioDomandaVO? = null

    /**
     * All of these come from the arguments bundle except endpointDomande and endpointCertPdf,
     * which are read from endpoint.properties in onCreate.
     */
    private var endpointBase: String? = null
    private var endpointPagamenti: String? = null
    private var endpointDomande: String? = null
    private var endpointCertList: String? = null
    private var endpointCertPdf: String? = null
    private var secretCrypt: String? = null
    private var maxTimePagamenti: String? = null
    private var maxTimeFile: String? = null
    private var cookie: String? = null
    private var appVersion: String? = null
    private var srcPortal: String? = null

    private val TAG = AreaDisoccupatoFragment::class.java.simpleName
    /**
     * An instance property rather than a constant, so the Factory reads it from the fragment it
     * has just created.
     */
    private val keyMaxTimePagamenti = "KEY_MAX_TIME_FILE_STATPAG"

    init {
        this.cacheSuffixDomande = "Temp1"
        this.cacheNameDomande = "StatoDom"
        this.cacheNamePagamenti = "StatoPaga"
        this.cacheSuffixPagamenti = "Temp1"
    }

    interface FragmentListener {

        fun onServiziReady(codice: String, servizi: ArrayList<Servizio>?)

        fun onCassaPostaleSelected()
    }

    /**
     * Throwing here stops any host that does not implement FragmentListener from attaching, so
     * listener is non-null whenever the fragment is attached.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is FragmentListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate")
        setHasOptionsMenu(true)
        // With the instance retained, onCreate runs once per instance, so the three tasks below
        // are not restarted on rotation.
        retainInstance = true
        // Without arguments every field stays null; the tasks then throw on secretCrypt!! inside
        // their try blocks and end up hiding their cards.
        arguments?.let {
            endpointBase = it.getString("KEY_ENDPOINT")
            endpointPagamenti = it.getString("KEY_ENDPOINT_1")
            endpointCertList = it.getString("KEY_ENDPOINT_2")
            cookie = it.getString("KEY_Cookie")
            srcPortal = it.getString("KEY_SRC_PORTAL")
            appVersion = it.getString("KEY_VERSIONE_APP")
            secretCrypt = it.getString("KEY_SECRET_CRYPT")
            maxTimeFile = it.getString("KEY_MAX_TIME_FILE")
            maxTimePagamenti = it.getString(keyMaxTimePagamenti)
        }
        // The properties file is opened again for each key; a missing file, a failed load or a
        // missing key all yield an empty string instead of null.
        endpointDomande = try {
            requireActivity().openFileInput("endpoint.properties").use { fis ->
                val properties = Properties().apply { load(fis) }
                properties.getProperty("endpoint_dalrenex_lista_domande_domus") ?: ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        endpointCertPdf = try {
            requireActivity().openFileInput("endpoint.properties").use { fis ->
                val properties = Properties().apply { load(fis) }
                properties.getProperty("endpoint_solrilix_get_certificazione") ?: ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        // The tasks run in parallel on the thread pool rather than on AsyncTask's serial default
        // executor, and they start before any view exists, which is why onPostExecute checks
        // binding.
        StatusLoadTask("SDom").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        StatusLoadTask("SPag").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        DomandeLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_posta, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_area_disoccupato, container, false)
        binding = AreaDisoccupatoBinding.bind(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The event counts as handled even when no listener is attached.
        return if (item.itemId == R.id.cass_postale) {
            listener?.let {
                listener?.onCassaPostaleSelected()
            }
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // binding was set in onCreateView, which always runs before this callback.
        binding!!.run {
            // Each section's handler type is created once with DEFAULT_KIND or DEFAULT_FLAG (0)
            // and once with 1, so the two rows sharing a handler type are told apart only by that
            // number.
            tvStatopagamenti.setOnClickListener(PdfDownloadClickListener(this@AreaDisoccupatoFragment, DEFAULT_FLAG))
            tvDalrenex.setOnClickListener(DalreNexClickListener(this@AreaDisoccupatoFragment, DEFAULT_KIND))
            tvDisAgricola.setOnClickListener(EsitiDomandeClickListener(this@AreaDisoccupatoFragment, DEFAULT_KIND))
            tvCertUnica.setOnClickListener(ClickListener(6, this@AreaDisoccupatoFragment))
            tvCertUnicaPdf.setOnClickListener(PdfDownloadClickListener(this@AreaDisoccupatoFragment, 1))
            tvGalviria.setOnClickListener(DalreNexClickListener(this@AreaDisoccupatoFragment, 1))
            tvCip.setOnClickListener(EsitiDomandeClickListener(this@AreaDisoccupatoFragment, 1))
        }
    }

    /**
     * taskType picks the branch: "SDom" loads the first application and its detail, "SPag" loads
     * payments; any other value runs neither branch and changes no card.
     */
    inner class StatusLoadTask constructor(private val taskType: String) : AsyncTask<Unit, Unit, Unit>() {
        var response: String? = null
        private var pagamentiResponse: PagamentiHandler? = null
        private var domandeResponse: ElencoIstanzeHandler? = null
        private var domandaResponse: DettaglioDomandaHandler? = null
        private var codiceFiscale: String? = null

        /**
         * Runs off the main thread, so it touches only fields prepared in onPreExecute and the
         * fragment's configuration values.
         */
        override fun doInBackground(vararg params: Unit?) {
            Log.d(TAG, "doInBackground")
            try {
                if (!isCancelled) {
                    if (taskType == "SDom") {
                        val params1 = HashMap<String, String>()
                        // The cache key uses the first 8 characters of codiceFiscale, e.g.
                        // "ABCDEFGH12" gives "ABCDEFGH_Temp1"; a value shorter than 8 characters
                        // makes substring throw, which the catch below turns into a hidden card.
                        params1["codiceFiscale"] = codiceFiscale ?: ""
                        // A cached response is used when present, otherwise it is downloaded and cached
                        response = readCachedResponse(activity!!, "${codiceFiscale?.substring(0, 8)}_$cacheSuffixDomande", secretCrypt!!, maxTimeFile, cacheNameDomande)
                        // isToCache is true only when the response came from the network, so a
                        // response already read from the cache is not written back.
                        val isToCache = if (response.isNullOrEmpty()) {
                            response = HttpRequests.postForm(endpointBase, params1, cookie, appVersion, srcPortal)
                            true
                        } else false
                        // Parsing comes before the cache write, so a response whose parse throws
                        // skips the write and is not cached.
                        HttpRequests.parseXml(response, domandeResponse)
                        if (isToCache) writeEncryptedCache(activity!!, "${codiceFiscale?.substring(0, 8)}_$cacheSuffixDomande", response!!, secretCrypt!!, cacheNameDomande)
                        // Only the first istanza is followed up: its codDomus becomes both the
                        // form field numeroDomus and the cache key for the detail response.
                        if (domandeResponse != null && domandeResponse?.istanze?.isNotEmpty() == true) {
                            val numeroDomus = domandeResponse?.istanze!![0].codDomus
                            params1["numeroDomus"] = numeroDomus ?: ""
                            // This second entry lives in the StatoDom cache but expires by
                            // maxTimePagamenti instead of maxTimeFile.
                            response = readCachedResponse(activity!!, domandeResponse?.istanze!![0].codDomus, secretCrypt!!, maxTimePagamenti, cacheNameDomande)
                            val isToCache2 = if (response.isNullOrEmpty()) {
                                response = HttpRequests.postForm(endpointDomande, params1, cookie, appVersion, srcPortal)
                                true
                            } else false
                            HttpRequests.parseXml(response, domandaResponse)
                            if (isToCache2) writeEncryptedCache(activity!!, domandeResponse?.istanze!![0].codDomus, response!!, secretCrypt!!, cacheNameDomande)
                        }
                    } else if (taskType == "SPag") {
                        HttpRequests.fetchEndpoint(activity, "piwik_home_disoccupato")
                        response = readCachedResponse(activity!!, "${codiceFiscale?.substring(0, 8)}_$cacheSuffixPagamenti", secretCrypt!!, maxTimePagamenti, cacheNamePagamenti)
                        val isToCache = if (response.isNullOrEmpty()) {
                            // The request sends no form fields of its own, only cookie, appVersion
                            // and srcPortal.
                            response = HttpRequests.postForm(endpointPagamenti, HashMap(), cookie, appVersion, srcPortal)
                            true
                        } else false
                        if (isToCache) writeEncryptedCache(activity!!, "${codiceFiscale?.substring(0, 8)}_$cacheSuffixPagamenti", response!!, secretCrypt!!, cacheNamePagamenti)
                        HttpRequests.parseXml(response, pagamentiResponse)
                    }
                }
            } catch (e: Exception) {
                // onPostExecute decides from the handlers, not from response, so whatever they
                // parsed before the failure still drives the cards.
                response = ""
                Log.e(TAG, "Exception", e)
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(TAG, "onCancelled")
        }

        /**
         * Runs on the main thread after doInBackground, so the view updates below are made from
         * the UI thread.
         */
        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)
            Log.d(TAG, "onPostExecute")
            // Once the fragment is detached there is no activity, so results arriving after that
            // are dropped.
            // The same goes for results arriving while its view is destroyed.
            if (binding == null) return
            if (activity != null) {
                if (taskType == "SPag") {
                    val pagamenti = pagamentiResponse?.pagamenti
                    // A null or empty list hides the card and its progress indicator; otherwise
                    // only the first payment is shown.
                    if (pagamenti != null && pagamenti.isNotEmpty()) {
                        binding!!.llStatoPagamenti.visibility = View.VISIBLE
                        selectedPagamento = pagamenti[0]
                        binding!!.run {
                            llStatoPagamenti.findViewById<MaterialTextView>(R.id.tv_stato_stato_pag).text = StringUtils.valueOrDefault(llStatoPagamenti.context, selectedPagamento?.stato, null)
                            llStatoPagamenti.findViewById<MaterialTextView>(R.id.tv_data_stato_pag).text = StringUtils.valueOrDefault(llStatoPagamenti.context, selectedPagamento?.dataDisposizione, null)
                            // The amount is put into a string resource placeholder, so the
                            // currency formatting lives in resources.
                            llStatoPagamenti.findViewById<MaterialTextView>(R.id.tv_importo_stato_pag).text = llStatoPagamenti.context.getString(R.string.doppia_importo_euro_placeholder, StringUtils.valueOrDefault(llStatoPagamenti.context, selectedPagamento?.importo, null))
                            llStatoPagamenti.findViewById<MaterialTextView>(R.id.tv_ufficio_pagatore).text = StringUtils.valueOrDefault(llStatoPagamenti.context, selectedPagamento?.descrizioneUfficioPagatore, null)
                        }
                    } else {
                        binding!!.progressStatoPag.hide()
                        binding!!.llStatoPagamenti.visibility = View.GONE
                    }
                } else if (taskType == "SDom") {
                    // forEach cannot break, so isFound stops reassignment after the first match;
                    // e.g. details with progIstanza 3 and 5 against istanze[0].progIstanza 5
                    // select the second one and copy codDomus and numProtocollo into it.
                    var isFound = false
                    var domanda: DettaglioDomandaVO? = null
                    // The last visited item is kept even when no matching application is found
                    domandaResponse?.dettagli?.forEach {
                        if (!isFound) {
                            domanda = it
                            if (domanda?.progIstanza == domandeResponse!!.istanze[0].progIstanza) {
                                domanda?.codDomus = domandaResponse?.numeroDomusValue
                                domanda?.numProtocollo = domandeResponse!!.istanze[0].numProtocollo
                                isFound = true
                            }
                        }
                    }
                    // A kept item that matches no application is not shown.
                    if (!isFound) domanda = null
                    // Reached with a non-null domanda only after a match, which also means
                    // domandeResponse had at least one istanza.
                    if (domanda != null) {
                        binding!!.llStatoDom.visibility = View.VISIBLE
                        selectedDomanda = domanda
                        binding!!.run {
                            llStatoDom.findViewById<MaterialTextView>(R.id.tv_protocollo).text = StringUtils.valueOrDefault(llStatoDom.context, selectedDomanda?.numProtocollo, null)
                            llStatoDom.findViewById<MaterialTextView>(R.id.tv_data_stato_dom).text = StringUtils.valueOrDefault(llStatoDom.context, selectedDomanda?.dataPresentazione, null)
                            llStatoDom.findViewById<MaterialTextView>(R.id.tv_descr_stato_dom).text = StringUtils.valueOrDefault(llStatoDom.context, selectedDomanda?.descrizioneObiettivo, null)
                            llStatoDom.findViewById<MaterialTextView>(R.id.tv_stato_della_domanda).text = StringUtils.valueOrDefault(llStatoDom.context, selectedDomanda?.codiceStato, null)
                        }
                    } else {
                        binding!!.progressStatoDom.hide()
                        binding!!.llStatoDom.visibility = View.GONE
                    }
                }
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(TAG, "onPreExecute")
            // Read on the main thread before the work starts; the key "textCFperservizi" falls
            // back to an empty string.
            codiceFiscale = PreferenceManager.getDefaultSharedPreferences(requireActivity()).getString("textCFperservizi", "")
            // New handlers are made for every run and filled in place by parseXml, so data from an
            // earlier run never carries over.
            domandeResponse = ElencoIstanzeHandler()
            pagamentiResponse = PagamentiHandler()
            domandaResponse = DettaglioDomandaHandler()
        }
    }

    /**
     * Loads the list of applications shown in llDisoccAgricola in one request whose Servizio,
     * Metodo and endpoint values come from endpoint.properties.
     */
    inner class DomandeLoadTask constructor() : AsyncTask<Unit, Unit, Unit>() {
        var response: ElencoDomandeResponse? = null
        var metodo: String? = null
        var servizio: String? = null
        var endpoint: String? = null

        override fun doInBackground(vararg params: Unit?) {
            Log.d(TAG, "doInBackground")
            try {
                if (!isCancelled) {
                    val params = HashMap<String, String>()
                    params.put("Servizio", servizio ?: "")
                    params.put("Metodo", metodo ?: "")
                    // The form carries the Servizio and Metodo fields and is parsed straight into
                    // response; if either step throws, response keeps the empty object made in
                    // onPreExecute.
                    HttpRequests.parseXml(HttpRequests.postForm(endpoint, params, cookie, appVersion, srcPortal), response)
                }
            } catch (e: Exception) {
                // After a failure the card is hidden, because the empty response has no
                // applications.
                Log.e(TAG, "Exception", e)
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(TAG, "onCancelled")
        }

        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)
            Log.d(TAG, "onPostExecute")
            // Results arriving while the view is destroyed are dropped.
            if (binding == null) return
            if (activity != null) {
                // Only the first application is shown; a null or empty list hides the card.
                val application = if (response?.applications != null && (response?.applications?.size ?: 0) > 0) response?.applications!![0] else null
                if (application != null) {
                    binding!!.llDisoccAgricola.visibility = View.VISIBLE
                    binding!!.run {
                        llDisoccAgricola.findViewById<MaterialTextView>(R.id.tvAnnoCompetenza).text = StringUtils.valueOrDefault(llDisoccAgricola.context, application.competenceYear, null)
                        llDisoccAgricola.findViewById<MaterialTextView>(R.id.tvCodicePratica).text = StringUtils.valueOrDefault(llDisoccAgricola.context, application.caseCode, null)
                        llDisoccAgricola.findViewById<MaterialTextView>(R.id.tvTipoIstanza).text = StringUtils.valueOrDefault(llDisoccAgricola.context, application.instance, null)
                        llDisoccAgricola.findViewById<MaterialTextView>(R.id.tvDalreNex).text = StringUtils.valueOrDefault(llDisoccAgricola.context, application.applicationStatus, null)
                    }
                } else {
                    binding!!.progressDisaccAgricola.hide()
                    binding!!.llDisoccAgricola.visibility = View.GONE
                }
            }
        }

        /**
         * The configuration is read here, on the main thread, because it needs the attached
         * activity; each missing value becomes an empty string.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(TAG, "onPreExecute")
            metodo = try {
                activity!!.openFileInput("endpoint.properties").use { fis ->
                    val properties = Properties().apply { load(fis) }
                    properties.getProperty("service_gateway_metodo_dsagr_get_elenco_domande") ?: ""
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
            servizio = try {
                activity!!.openFileInput("endpoint.properties").use { fis ->
                    val properties = Properties().apply { load(fis) }
                    properties.getProperty("service_gateway_servizio_dsagr") ?: ""
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
            endpoint = try {
                activity!!.openFileInput("endpoint.properties").use { fis ->
                    val properties = Properties().apply { load(fis) }
                    properties.getProperty("endpoint_service_gateway") ?: ""
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
            // A fresh, empty response object for parseXml to fill, so onPostExecute never sees
            // results from an earlier run.
            response = ElencoDomandeResponse()
        }
    }

    /**
     * Fetches the list of certificates, asks for the document of the first listed year, writes its
     * Base64-decoded content to internal storage and opens it; failed and xmlError pick which
     * dialog is shown instead.
     */
    inner class CertificazioneTask constructor() : AsyncTask<Unit, Unit, Unit>() {
        /**
         * failed is checked before xmlError in onPostExecute, so when both are set the generic
         * error dialog wins.
         */
        private var failed = false
        private var xmlError = false
        var response: String? = null
        private var certResponse: DocumentoHandler = DocumentoHandler()
        private var certList: CertificatoAnniHandler = CertificatoAnniHandler()
        private var segnalazione: Segnalazione = Segnalazione()
        private var pdfPath: String = ""

        override fun doInBackground(vararg params: Unit?) {
            Log.d(TAG, "doInBackground")
            try {
                val params: HashMap<String, String> = HashMap()
                // The first request is sent even if the task was cancelled; cancellation only
                // skips the parsing and the second request.
                response = HttpRequests.postForm(endpointCertList, params, cookie, appVersion, srcPortal)
                if (!this@CertificazioneTask.isCancelled) {
                    HttpRequests.parseXml(response, certList)
                }
                val certificati = certList.certificati
                // A missing or empty certificate list is reported as a failure without a second
                // request.
                if (!certificati.isNullOrEmpty()) {
                    if (!this@CertificazioneTask.isCancelled) {
                        // The same map is reused, so the second request carries only the anno of
                        // the first listed certificate.
                        params["anno"] = certificati[0].anno
                        response = HttpRequests.postForm(endpointCertPdf, params, cookie, appVersion, srcPortal)
                        HttpRequests.parseXml(response, certResponse)
                        val documento = certResponse.currentDocumento
                        // The file name comes from the year, e.g. anno "2023" gives
                        // "SolriLix_2023.pdf". A missing document makes the !! throw,
                        // and the generic catch turns that into failed.
                        documento!!.nome = "SolriLix_" + certificati[0].anno + ".pdf"
                        var output: FileOutputStream? = null
                        var input: InputStream? = null
                        try {
                            Log.i(TAG, "Save on root directory")
                            val destinationFileName = documento.nome
                            val cw = activity!!
                            // The folder sits under the app's internal filesDir; mkdir returning
                            // false because the folder already exists is ignored.
                            val dir = File(cw.filesDir.toString(), cw.getString(R.string.dir_file_downloaded))
                            dir.mkdir()
                            val destinationFile = File(dir, destinationFileName)
                            // Creating the stream creates or truncates the file before any content
                            // is decoded.
                            output = FileOutputStream(destinationFile)
                            // pdfPath is set before decoding, so if decoding throws outside
                            // IOException the outer catch sets failed and this path is never
                            // opened.
                            pdfPath = destinationFile.absolutePath
                            val inputBytes = Base64Decoder.decode(documento.contenuto)
                            input = ByteArrayInputStream(inputBytes)
                        } catch (e: IOException) {
                            Log.i(TAG, "Save on SD directory")
                            output = null
                            input = null
                        }

                        if (output != null) {
                            // Copies in 8192-byte chunks; read returns -1 at end of stream, which
                            // ends the loop.
                            val buffer = ByteArray(4096 * 2)
                            var n: Int
                            while (input!!.read(buffer).also { n = it } > 0) {
                                output.write(buffer, 0, n)
                            }
                            output.close()
                        }
                    }
                } else {
                    failed = true
                }
            } catch (e: IOException) {
                response = ""
                failed = true
                Log.e(TAG, "IOException", e)
            } catch (e: SAXException) {
                xmlError = true
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(response, handler)
                    segnalazione = handler.report
                } catch (e1: Exception) {
                    failed = true
                    Log.e(TAG, "Exception", e1)
                }
                Log.e(TAG, "SAXException", e)
            } catch (e: Exception) {
                response = ""
                failed = true
                Log.e(TAG, "Exception", e)
            }
            Log.d(TAG, "path file-> $pdfPath")
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(TAG, "onCancelled")
        }

        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)
            Log.d(TAG, "onPostExecute")
            // The progress dialog is found by the same tag used in onPreExecute and removed before
            // any result dialog appears.
            if (activity != null) {
                val ft: FragmentTransaction?
                ft = if (activity?.supportFragmentManager != null) {
                    activity?.supportFragmentManager!!.beginTransaction()
                } else {
                    null
                }
                val progress = if (activity?.supportFragmentManager != null) activity?.supportFragmentManager!!.findFragmentByTag("progressDialogFragmentForTask") else null
                if (progress != null) {
                    if (ft != null) {
                        ft.remove(progress)
                    }
                    if (ft != null) {
                        ft.commit()
                    }
                }
                when {
                    // The dialog cannot be dismissed by back or outside taps; only the Ok button,
                    // handled by DialogClickListener, closes it.
                    failed -> {
                        val context: Context = activity!!
                        val clickListener = DialogClickListener(1, this@AreaDisoccupatoFragment)
                        val title = context.getString(R.string.attenzione)
                        val message = context.getString(R.string.MessageDialogError)
                        val builder = MaterialAlertDialogBuilder(context, 0)
                        builder.setTitle(title)
                        builder.setMessage(message)
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", clickListener)
                        builder.create().show()
                    }
                    // The server's descrizione is shown when present, otherwise the generic error
                    // message.
                    xmlError -> {
                        val context: Context = activity!!
                        val descrizione = segnalazione.descrizione
                        val clickListener = ErrorDialogListener(this@AreaDisoccupatoFragment, 1)
                        val title = context.getString(R.string.attenzione)
                        val message = descrizione ?: context.getString(R.string.MessageDialogError)
                        val builder = MaterialAlertDialogBuilder(context, 0)
                        builder.setTitle(title)
                        builder.setMessage(message)
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", clickListener)
                        builder.create().show()
                    }
                    else -> {
                        var f: GenericFile? = null
                        // An empty pdfPath means preparation failed before any file was set up, so
                        // nothing is opened.
                        if (pdfPath != "") {
                            try {
                                val file = File(pdfPath)
                                if (file.exists()) {
                                    Log.v(TAG, "apertura file")
                                    // The type is chosen from the file extension; the name set
                                    // above always ends in ".pdf", so this task always picks
                                    // PdfFile.
                                    val mime = if (file.name.endsWith(".tiff")) "application/tiff" else "application/pdf"
                                    if (mime.equals("application/pdf", true)) {
                                        f = PdfFile()
                                    } else if (mime.equals("application/tiff", true)) {
                                        f = TiffFile()
                                    }
                                    if (f != null) {
                                        f.logFallback(activity!!, file)
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Log.e(TAG, "errore apertura file", e)
                            }
                        } else {
                            Log.e(TAG, "path nullo!!!!")
                        }
                    }
                }
            }
        }

        /**
         * Shows the progress dialog under the tag that onPostExecute uses to remove it, then
         * resets both handlers so a rerun starts empty.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(TAG, "onPreExecute")
            val hostActivity = activity
            if (hostActivity != null) {
                ProgressDialogFragment.newInstance(hostActivity, loadTask, getString(R.string.caricamento), true).show(hostActivity.supportFragmentManager, "progressDialogFragmentForTask")
            }
            certResponse = DocumentoHandler()
            certList = CertificatoAnniHandler()
        }
    }

    /**
     * 0 is the kind or flag passed to the first row of each handler type in onViewCreated, while
     * the second row passes 1.
     */
    companion object {
        const val DEFAULT_KIND = 0
        const val DEFAULT_FLAG = 0
    }

        object Factory {
            @JvmStatic
            fun newInstance(endpointBase: String?, endpointPagamenti: String?, endpointCertList: String?,
                            versioneApp: String?, cookie: String?, srcPortal: String, secretCrypt: String?,
                            maxTimeFile: String?, maxTimePagamenti: String?): AreaDisoccupatoFragment {
                // The bundle keys must match the ones read in onCreate; note that versioneApp
                // comes before cookie in the parameter list.
                val fragment = AreaDisoccupatoFragment()
                val args = Bundle()
                args.putString("KEY_ENDPOINT", endpointBase)
                args.putString("KEY_ENDPOINT_1", endpointPagamenti)
                args.putString("KEY_ENDPOINT_2", endpointCertList)
                args.putString("KEY_Cookie", cookie)
                args.putString("KEY_SRC_PORTAL", srcPortal)
                args.putString("KEY_VERSIONE_APP", versioneApp)
                args.putString("KEY_SECRET_CRYPT", secretCrypt)
                args.putString("KEY_MAX_TIME_FILE", maxTimeFile)
                // The key is read from the new fragment's instance property because it is not a
                // compile-time constant.
                args.putString(fragment.keyMaxTimePagamenti, maxTimePagamenti)
                fragment.arguments = args
                return fragment
            }
        }
}
