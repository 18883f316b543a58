/*
 * Shows a screen whose three sections are filled by background tasks, and forwards clicks and the
 * menu to the host through FragmentListener, which onAttach requires. Factory.newInstance stores
 * endpoints, cookie and cache settings in the arguments, and onCreate copies them into fields and
 * starts EccLoadTask and DomandeLoadTask in parallel. Each task posts to an endpoint, parses the
 * XML into a handler off the main thread, and in onPostExecute fills views reached through
 * binding, which onCreateView builds. EccLoadTask first tries an encrypted cache. SolriLixTask
 * shows a progress dialog, fetches a year list, downloads the first year's document into app
 * storage and opens it, or shows an error dialog.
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.textview.MaterialTextView
import it.inps.mobile.app.model.GenericFile
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.servizi.solrilix.model.CertificatoVO
import it.inps.mobile.app.servizi.esitodomandepensione.model.DomandaVO
import it.inps.mobile.app.servizi.estrattocontocontributivo.model.PosizioneAssicurativaVO
import it.inps.mobile.app.tablet.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.network.StringUtils
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.click.ClickDispatcher as ListenerClickDispatcher
import g8.ClickListener
import app.quamevel.xml2.PosizioniHandler
import app.dialog.ActionClickListener2
import app.dialog.DialogClickHandler
import app.files.viewer.PdfFile
import app.files.viewer.TiffFile
import app.ui.clicks.ClickDispatcher as ListenerClickHandler
import app.network.Base64Decoder
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.DateUtils
import app.parser2.CertificatoAnniHandler
import app.parser2.DocumentoHandler
import app.ui.binding.AreaLavoratoreBinding
import app.login.spid.DialogClickDispatcher as ClickDispatcher
import app.xml8.DomandaPensioneHandler
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.ArrayList
import java.util.HashMap
import java.util.Properties
import org.xml.sax.SAXException

/**
 * The background tasks are inner classes, so they read this fragment's fields and binding
 * directly; cookie, appVersion and srcPortal go along with every request.
 */
class AreaLavoratoreFragment : SecureCacheFragment() {
    val logTag = AreaLavoratoreFragment::class.java.simpleName
    /**
     * eccTag and tempSuffix are passed to the inherited cache read and write helpers, and
     * tempSuffix forms part of the cache key.
     */
    private val eccTag = "Ecc"
    private val tempSuffix = "Temp2"

    private lateinit var binding: AreaLavoratoreBinding
    private var endpointServizi: String? = null
    private var endpointDomande: String? = null
    private var endpointCertificazione: String? = null
    private var cookie: String? = null
    private var appVersion: String? = null
    private var srcPortal: String? = null
    /**
     * Assigned in onAttach and used by onViewCreated and the options menu to forward user actions.
     */
    var listener: FragmentListener? = null
    private var posizioni: ArrayList<PosizioneAssicurativaVO>? = null
    private var domande: ArrayList<DomandaVO>? = null

    /**
     * secretCrypt is forced non-null with !! when the cache is used, so a missing argument throws
     * inside EccLoadTask, and the catch there swallows it.
     */
    private var secretCrypt: String? = null

    /**
     * Passed unchanged to readCachedResponse together with the cache key.
     */
    private var maxTimeFile: String? = null

    /**
     * The host activity implements this interface.
     */
    interface FragmentListener {
        fun onServiziReady(codice: String, servizi: ArrayList<Servizio>?)
        fun onCassaPostaleSelected()
        fun onServiceError(code: Int, message: String)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity is the only listener source, so a host that does not implement the
        // interface fails fast here rather than on the first click.
        if (context is FragmentListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    /**
     *
     * factory fragment
     *
     */
    object Factory {
        /**
         * Each argument goes into the Bundle under its own KEY_ constant. The endpoint parameter
         * goes under KEY_ENDPOINT_1, and endpointServizi goes under KEY_ENDPOINT. Because the
         * values travel in the Bundle, the system can restore them when it recreates the fragment.
         */
        fun newInstance(
            endpointServizi: String?,
            endpoint: String?,
            endpointDomande: String?,
            endpointCertificazione: String?,
            cookie: String?,
            appVersion: String?,
            srcPortal: String,
            secretCrypt: String?,
            maxTimeFile: String?
        ): AreaLavoratoreFragment {
            val fragment = AreaLavoratoreFragment()
            val b = Bundle()
            b.putString(KEY_ENDPOINT, endpointServizi)
            b.putString(KEY_ENDPOINT_1, endpoint)
            b.putString(KEY_ENDPOINT_2, endpointDomande)
            b.putString(KEY_ENDPOINT_3, endpointCertificazione)
            b.putString(KEY_Cookie, cookie)
            b.putString(KEY_SRC_PORTAL, srcPortal)
            b.putString(KEY_VERSIONE_APP, appVersion)
            b.putString(KEY_SECRET_CRYPT, secretCrypt)
            b.putString(KEY_MAX_TIME_FILE, maxTimeFile)
            fragment.arguments = b
            return fragment
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(logTag, "onCreate")
        // A retained instance survives activity recreation, so the tasks started below still write
        // into the same fields.
        retainInstance = true
        setHasOptionsMenu(true)

        // Every getString returns null for a key that was not set, and the fields simply stay null
        // in that case.
        if (arguments != null) {
            endpointServizi = requireArguments().getString(KEY_ENDPOINT)
            requireArguments().getString(KEY_ENDPOINT_1)
            endpointDomande = requireArguments().getString(KEY_ENDPOINT_2)
            endpointCertificazione = requireArguments().getString(KEY_ENDPOINT_3)
            cookie = requireArguments().getString(KEY_Cookie)
            srcPortal = requireArguments().getString(KEY_SRC_PORTAL)
            appVersion = requireArguments().getString(KEY_VERSIONE_APP)
            secretCrypt = requireArguments().getString(KEY_SECRET_CRYPT)
            maxTimeFile = requireArguments().getString(KEY_MAX_TIME_FILE)
        }
        // Both tasks run on the thread pool, so they can finish in either order. Their
        // onPostExecute methods touch separate views and therefore do not depend on each other.
        EccLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        DomandeLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_posta, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val rootView = inflater.inflate(R.layout.fragment_area_lavoratore, container, false)

        // every view of the layout is required, a missing one aborts the inflation
        fun <T : View> requireChild(id: Int): T =
            rootView.findViewById<T>(id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))

        requireChild<ImageView>(R.id.freccia_cert_unica)
        requireChild<ImageView>(R.id.freccia_ecc)
        requireChild<ImageView>(R.id.freccia_esitodomande)
        requireChild<ImageView>(R.id.freccia_lamiapens)
        requireChild<ImageView>(R.id.iv_pdf_cert_unica)
        requireChild<LinearLayout>(R.id.ll_cert_unica)
        val llEcc = requireChild<LinearLayout>(R.id.ll_ecc)
        val llEsitodomande = requireChild<LinearLayout>(R.id.ll_esitodomande)
        requireChild<LinearLayout>(R.id.ll_weltarix)
        val progressEcc = requireChild<ContentLoadingProgressBar>(R.id.progress_ecc)
        val progressEsitodomande = requireChild<ContentLoadingProgressBar>(R.id.progress_esitodomande)
        requireChild<ContentLoadingProgressBar>(R.id.progress_lamiapens)
        val tvCertUnica = requireChild<TextView>(R.id.tv_cert_unica)
        val tvCertUnicaPdf = requireChild<TextView>(R.id.tv_cert_unica_pdf)
        val tvCip = requireChild<MaterialTextView>(R.id.tv_cip)
        requireChild<TextView>(R.id.tv_data_pensione)
        requireChild<TextView>(R.id.tvDataPres)
        val tvEcc = requireChild<TextView>(R.id.tv_ecc)
        val tvEsitodomande = requireChild<TextView>(R.id.tv_esitodomande)
        requireChild<TextView>(R.id.tv_importo_pensione)
        val tvWeltarix = requireChild<TextView>(R.id.tv_weltarix)
        requireChild<TextView>(R.id.tv_weltarix_sub)
        requireChild<TextView>(R.id.tv_lbl_data_pensione)
        requireChild<TextView>(R.id.tv_lbl_importo_pensione)
        requireChild<TextView>(R.id.tvProdotto)
        requireChild<TextView>(R.id.tvRelazione)
        requireChild<TextView>(R.id.tvSedeAgenzia)
        requireChild<TextView>(R.id.tvStatoLavorazione)

        // The cast requires the layout root to be a ScrollView; any other root type throws
        // ClassCastException here.
        binding = AreaLavoratoreBinding(
            root = rootView as ScrollView,
            llEcc = llEcc,
            llEsitodomande = llEsitodomande,
            progressEcc = progressEcc,
            progressEsitodomande = progressEsitodomande,
            tvCertUnica = tvCertUnica,
            tvCertUnicaPdf = tvCertUnicaPdf,
            tvCip = tvCip,
            tvEcc = tvEcc,
            tvEsitodomande = tvEsitodomande,
            tvWeltarix = tvWeltarix
        )

        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Only the cass_postale item is handled here; every other item goes to the default
            // handling.
            R.id.cass_postale -> {
                listener?.onCassaPostaleSelected()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Nothing is wired when listener is null. The first four views hand their clicks to the
        // host listener, and the last two pass this fragment to their handler instead. The integer
        // is passed through to the handler as given.
        listener?.let {
            binding.tvEcc.setOnClickListener(ClickListener(8, it))
            binding.tvWeltarix.setOnClickListener(ActionClickListener2(2, it))
            binding.tvEsitodomande.setOnClickListener(ListenerClickDispatcher(3, it))

            binding.tvCertUnica.setOnClickListener(ListenerClickHandler(6, it))
            binding.tvCertUnicaPdf.setOnClickListener(ClickListener(9, this))
            binding.tvCip.setOnClickListener(ActionClickListener2(3, this))
        }
    }

    /**
     *
     * carica posizioni
     *
     */
    inner class EccLoadTask : AsyncTask<Unit, Unit, Unit>(){
        /**
         * Holds either the cached XML or the network XML. The catch below sets it to an empty
         * string.
         */
        private var result: String? = null
        private val parser = PosizioniHandler()
        private var codiceFiscale = ""

        override fun doInBackground(vararg objects: Unit?) {
            Log.d(logTag, "doInBackground")
            try {
                if (!isCancelled) {
                    HttpRequests.fetchEndpoint(activity, "piwik_home_lavoratore")
                    val formParams = HashMap<String, String>()
                    // An empty string is used when there is no activity or no stored value.
                    codiceFiscale = activity?.let { androidx.preference.PreferenceManager.getDefaultSharedPreferences(it) }
                        ?.getString("textCFperservizi", "") ?: ""
                    // The cache key is the first eight characters of the stored code plus an
                    // underscore and tempSuffix, so a code starting ABCDEFGH gives the key
                    // ABCDEFGH_Temp2. A code shorter than eight characters makes substring throw,
                    // and the catch below handles that.
                    result = readCachedResponse(activity!!, codiceFiscale.substring(0, 8) + "_" + tempSuffix, secretCrypt!!, maxTimeFile, eccTag)
                    // A null or empty cached value means a network fetch is needed, and the same
                    // flag later decides whether to write the cache.
                    val writeCache = (result == null) || (result == "")
                    if (writeCache) {
                        result = HttpRequests.postForm(endpointServizi, formParams, cookie,appVersion, srcPortal)
                    }
                    // Parsing comes before the cache write, so a response that fails to parse
                    // throws first and is never cached.
                    HttpRequests.parseXml(result, parser)
                    if (writeCache) {
                        writeEncryptedCache(activity!!, codiceFiscale.substring(0, 8) + "_" + tempSuffix, result!!, secretCrypt!!, eccTag)
                    }
                }
            } catch (e: Exception) {
                result = ""
                Log.e(logTag, "Exception", e)
            }
        }

        override fun onPostExecute(aVoid: Unit) {
            super.onPostExecute(aVoid)
            Log.d(logTag, "onPostExecute")
            if (activity != null) {
                // Read on the main thread after doInBackground has filled the parser.
                posizioni = parser.posizioni
                posizioni?.let {
                    if(it.isNotEmpty()){
                        val iterator = it.iterator()
                        while (iterator.hasNext()) {
                            // Destructuring takes the first two components of each position: the
                            // code and the description.
                            val (codiceForma, descForma) = iterator.next()
                            val posizioneView = LayoutInflater.from(activity).inflate(R.layout.renbenex_item_posizione, null)
                            val tv = posizioneView.findViewById<AppCompatTextView>(R.id.tv_posizione)
                            tv.id = iterator.hashCode()
                            // The code is stored as the content description and is also given to
                            // the click handler, which receives this fragment and the integer 2.
                            tv.contentDescription = codiceForma
                            tv.text = descForma
                            tv.setOnClickListener(ClickDispatcher(this@AreaLavoratoreFragment, 2, codiceForma))
                            binding.llEcc.addView(posizioneView)
                        }
                        // The down arrow and the visible list are applied only when at least one
                        // position was added. An empty, non-null list leaves the section
                        // unchanged.
                        binding.tvEcc.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_blu_down, 0)
                        binding.llEcc.visibility =  View.VISIBLE
                    }
                } ?: run {
                    binding.llEcc.visibility =  View.GONE
                    binding.progressEcc.hide()
                }
            }
        }
    }

    /**
     *
     * carica domande
     *
     */
    inner class DomandeLoadTask : AsyncTask<Unit, Unit, Unit>() {

        /**
         * Filled during doInBackground and read in onPostExecute. A failed request leaves it in
         * whatever state parsing reached.
         */
        private val response = DomandaPensioneHandler()

        override fun doInBackground(vararg params: Unit?) {
            Log.d(logTag, "doInBackground")
            try {
                if (!isCancelled) {
                    val formParams = HashMap<String, String>()
                    // No cache is used here, so every run posts with an empty form.
                    var result = HttpRequests.postForm(endpointDomande, formParams, cookie,appVersion, srcPortal)
                    HttpRequests.parseXml(result, response)
                }
            } catch (ex: Exception) {
                Log.e(logTag, "Exception", ex)
            }
        }
        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }
        override fun onPostExecute(res: Unit) {
            super.onPostExecute(res)
            Log.d(logTag, "onPostExecute")
            if (activity != null) {
                domande = response.domande
                domande?.let {
                    if(it.isNotEmpty()){
                            // Only the last application in the parsed list is shown. For a list of
                            // three it is it[2].
                            val domanda = it[it.size - 1]
                            // These views are looked up inside llEsitodomande at display time
                            // instead of being held in binding.
                            val tvProdotto = binding.llEsitodomande.findViewById<MaterialTextView>(R.id.tvProdotto)
                            val tvSedeAgenzia = binding.llEsitodomande.findViewById<MaterialTextView>(R.id.tvSedeAgenzia)
                            val tvDataPres = binding.llEsitodomande.findViewById<MaterialTextView>(R.id.tvDataPres)
                            val tvRelazione = binding.llEsitodomande.findViewById<MaterialTextView>(R.id.tvRelazione)
                            val tvStatoLavorazione = binding.llEsitodomande.findViewById<MaterialTextView>(R.id.tvStatoLavorazione)


                            tvProdotto.text = StringUtils.valueOrDefault(tvProdotto.context, domanda.descIstanza, null)
                            tvSedeAgenzia.text = StringUtils.valueOrDefault(tvSedeAgenzia.context, domanda.sedeDomanda, null)
                            // The presentation date is passed through valueOrDefault and then
                            // reformatDate with format argument 1.
                            tvDataPres.text = DateUtils.reformatDate(StringUtils.valueOrDefault(tvDataPres.context, domanda.dataPresentazioneIstanza, null), 1)
                            tvRelazione.text = StringUtils.valueOrDefault(tvRelazione.context, domanda.descRelazioneProdotto, null)
                            tvStatoLavorazione.text = StringUtils.valueOrDefault(tvStatoLavorazione.context, domanda.descSituazione, null)

                        // The section is shown after its fields are set. An empty list hides it
                        // and its spinner, and a null list changes nothing.
                        binding.llEsitodomande.visibility =  View.VISIBLE
                    } else {
                        binding.llEsitodomande.visibility =  View.GONE
                        binding.progressEsitodomande.hide()
                    }
                }
            }
        }
    }


    /**
     *
     * carica certificazione unica
     *
     */
    inner class SolriLixTask : AsyncTask<Unit, Unit, Unit>() {

        /**
         * hasError takes priority over hasParseError in onPostExecute. If the fallback parse of an
         * error report also fails, both flags are set and the generic message is shown.
         */
        private var hasError: Boolean = false
        private var hasParseError: Boolean = false
        private var xmlResponse: String? = null
        private var certificatoResponse = DocumentoHandler()
        private var certificatiList = CertificatoAnniHandler()
        private var segnalazione = Segnalazione()
        /**
         * Stays empty unless the output file was opened, and onPostExecute tests it before opening
         * a viewer.
         */
        private var filePath: String = ""


        /**
         * Read from endpoint.properties in onPreExecute. It is empty when the file or the key is
         * missing.
         */
        private var endpointUrl: String? = null

        override fun doInBackground(vararg params: Unit?) {
            Log.d(logTag, "doInBackground")
            try {
                val formParams = HashMap<String, String>()
                // The first request returns the list of available years.
                xmlResponse = HttpRequests.postForm(endpointCertificazione, formParams, cookie, appVersion, srcPortal)
                if (!isCancelled) {
                    HttpRequests.parseXml(xmlResponse, certificatiList)
                }
                val certificati = certificatiList.certificati
                // An absent or empty list of years is reported as a generic error, with no second
                // request.
                if (certificati == null || certificati.isEmpty()) {
                    hasError = true
                } else {
                    if (!isCancelled) {
                        // Only the first certificate's anno is sent, so the document requested is
                        // for whichever year the list puts first.
                        formParams["anno"] = (certificati[0] as CertificatoVO).anno
                        xmlResponse = HttpRequests.postForm(endpointUrl, formParams, cookie, appVersion, srcPortal)
                        HttpRequests.parseXml(xmlResponse, certificatoResponse)
                        val documento = certificatoResponse.currentDocumento


                        // For an anno value A the file name is SolriLix_A.pdf. The name always
                        // ends in .pdf, so the viewer chosen later resolves to PdfFile.
                        val nomeFile = "SolriLix_" + certificati[0].anno + ".pdf"
                        documento!!.nome = nomeFile

                        var os: FileOutputStream? = null
                        var inputStream: InputStream? = null
                        try {
                                Log.i(logTag,"Save on root directory")
                                // The file goes into a subfolder of the app's private files
                                // directory. mkdir is a no-op when the folder already exists.
                                val dirFiles = File(activity!!.filesDir.toString(), activity!!.getString(R.string.dir_file_downloaded))
                                dirFiles.mkdir()
                                val DestFile = File(dirFiles, documento.nome)
                                os = FileOutputStream(DestFile)
                                filePath = DestFile.absolutePath
                                // The document content is Base64 text, decoded in memory and
                                // streamed out from a byte array.
                                inputStream = ByteArrayInputStream(Base64Decoder.decode(documento.contenuto))
                        }
                        catch (e: IOException){
                            Log.i(logTag,"Save on SD directory")
                        }
                        if (os != null){
                            var bytesRead: Int
                            val buffer = ByteArray(8192)
                            // Copies in 8192-byte chunks until read returns -1 at the end of the
                            // decoded bytes.
                            while (true) {
                                bytesRead = inputStream!!.read(buffer)
                                if(bytesRead <= 0){ break }
                                os.write(buffer, 0, bytesRead)
                            }
                            os.close()
                        }
                    }
                }
            } catch (e: IOException) {
                xmlResponse = ""
                hasError = true
                Log.e(logTag, "IOException", e)
            } catch (e: SAXException) {
                hasParseError = true
                try {
                    val rxmlh = ResponseXmlHandler()
                    HttpRequests.parseXml(xmlResponse, rxmlh)
                    segnalazione = rxmlh.report
                } catch (ex: Exception) {
                    hasError = true
                    Log.e(logTag, "Exception", ex)
                }
                Log.e(logTag, "SAXException", e)
            } catch (e: Exception) {
                // Any other failure, including a null document hit by !!, is treated as a generic
                // error.
                xmlResponse = ""
                hasError = true
                Log.e(logTag, "Exception", e)
            }
            Log.i(logTag, "path file-> $filePath")
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

        override fun onPostExecute(res: Unit) {
            super.onPostExecute(res)
            Log.d(logTag, "onPostExecute")
            if (activity != null) {
                val fm1: FragmentManager? = activity?.supportFragmentManager
                var fragmentTransaction: FragmentTransaction? = null
                if (activity != null && fm1 != null) {
                    fragmentTransaction = fm1.beginTransaction()
                }
                // Removes the progress dialog that onPreExecute showed, matched by the same tag
                // string.
                val dialogError: Fragment? = activity?.supportFragmentManager?.findFragmentByTag("progressDialogFragmentForTask")
                if (dialogError != null) {
                    fragmentTransaction?.remove(dialogError)
                    fragmentTransaction?.commit()
                }
                if (hasError) {
                    val context: Context = activity!!
                    val titolo = context.getString(R.string.attenzione)
                    val messaggio = context.getString(R.string.MessageDialogError)
                    MaterialAlertDialogBuilder(context, 0).apply {
                        setTitle(titolo)
                        setMessage(messaggio)
                        setCancelable(false)
                        setPositiveButton("Ok", DialogClickHandler(3, this@AreaLavoratoreFragment))
                        create().show()
                    }
                } else if (hasParseError) {
                    val context: Context = activity!!
                    val titolo = context.getString(R.string.attenzione)
                    // Falls back to the generic error message when the report has no description.
                    val messaggio = segnalazione.descrizione ?: context.getString(R.string.MessageDialogError)
                    MaterialAlertDialogBuilder(context, 0).apply {
                        setTitle(titolo)
                        setMessage(messaggio)
                        setCancelable(false)
                        setPositiveButton("Ok", FragmentDialogClickListener(this@AreaLavoratoreFragment, 1))
                        create().show()
                    }
                } else {
                    if (filePath != "") {
                        var mViewerFile: File? = null
                        try {
                            mViewerFile = File(filePath)
                            var viewerFile: GenericFile? = null
                            if (mViewerFile.exists()) {
                                Log.v(logTag, "apertura file")
                                // The MIME type is picked from the file extension: .tiff maps to
                                // TiffFile, and anything else maps to PdfFile.
                                val mimeType: String = if (mViewerFile.name.endsWith(".tiff")) "application/tiff" else "application/pdf"

                                if (mimeType.equals("application/pdf", ignoreCase = true)) {
                                    viewerFile = PdfFile()
                                } else if (mimeType.equals("application/tiff", ignoreCase = true)) {
                                    viewerFile = TiffFile()
                                }
                                if ( viewerFile != null) {
                                    // Opening the file is delegated to the viewer object, which
                                    // receives the activity and the file.
                                    viewerFile.logFallback(activity!!, mViewerFile )
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Log.e(logTag, "errore apertura file", e)
                        }
                    } else {
                        Log.e(logTag, "path nullo!!!!")
                    }
                }
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            if (activity != null) {
                // The dialog is tagged so that onPostExecute can find and remove it.
                ProgressDialogFragment.Factory.newInstance(activity!!, null, getString(R.string.caricamento), true)
                    .show(activity!!.supportFragmentManager, "progressDialogFragmentForTask")
            }

            // Fresh handlers are created before doInBackground fills them.
            certificatoResponse = DocumentoHandler()
            certificatiList = CertificatoAnniHandler()
            val context: Context = activity!!
            // The endpoint for the second request comes from a properties file in app storage, not
            // from the arguments. Any read error gives an empty URL.
            endpointUrl = try {
                val inputStream = context.openFileInput("endpoint.properties")
                val prop = Properties()
                prop.load(inputStream)
                prop.getProperty("endpoint_solrilix_get_certificazione") ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }
    }

    companion object {
        const val ZERO = 0
        /**
         * Bundle keys shared by Factory.newInstance, which writes them, and onCreate, which reads
         * them.
         */
        const val KEY_ENDPOINT = "KEY_ENDPOINT"
        const val KEY_ENDPOINT_1 = "KEY_ENDPOINT_1"
        const val KEY_ENDPOINT_2 = "KEY_ENDPOINT_2"
        const val KEY_ENDPOINT_3 = "KEY_ENDPOINT_3"
        const val KEY_Cookie = "KEY_Cookie"
        const val KEY_SRC_PORTAL = "KEY_SRC_PORTAL"
        const val KEY_VERSIONE_APP = "KEY_VERSIONE_APP"
        const val KEY_SECRET_CRYPT = "KEY_SECRET_CRYPT"
        const val KEY_MAX_TIME_FILE = "KEY_MAX_TIME_FILE"
    }
}
