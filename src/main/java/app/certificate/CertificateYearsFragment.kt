/*
 * Shows the certificate years passed in as JSON arguments and, when a year is tapped, asks a
 * server which languages that year's certificate exists in. The fragment holds the endpoints,
 * cookie, app version, portal and the chosen year and language as shared state that both
 * background tasks read. LanguageLoadTask posts the year and parses the XML reply. It then starts
 * PdfDownloadTask at once when exactly one language comes back, or passes the list to the host
 * activity through OnListaAnniListener. PdfDownloadTask posts year and language, decodes the
 * Base64 document into the app's private files directory and opens it by extension.
 */
package app.certificate

import android.annotation.SuppressLint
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
import app.files.viewer.PdfFile
import app.files.viewer.TiffFile
import app.network.Base64Decoder
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.velledex.xml.CertificatoDocumentoHandler
import app.velledex.xml.LingueCertificatoHandler
import app.ui.binding.CommonListBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import it.inps.mobile.app.model.GenericFile
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.velledex.model.CertificatoVO
import it.inps.mobile.app.servizi.velledex.model.LinguaVO
import it.inps.mobile.app.tablet.R
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.HashMap
import velledex.adapter.ListaAnniCertificatiAdapter
import org.xml.sax.SAXException

/**
 * onCreate must run with the arguments built by newInstance before onViewCreated, because the list
 * is built from the certificates decoded there.
 */
class CertificateYearsFragment : SecureCacheFragment() {
    /**
     * Only valid between onCreateView and onDestroyView; it is cleared in onDestroyView so the
     * destroyed view hierarchy is not kept alive.
     */
    private var binding: CommonListBinding? = null

    //parametri di invio
    var downloadTask: AsyncTask<Unit, Unit, Unit>? = null
    /**
     * These lateinit endpoints and headers are assigned only in onCreate when arguments exist;
     * reading them before that throws UninitializedPropertyAccessException.
     */
    private lateinit var urlToListaLingue: String  //url per ottenimento lingue per anno selezionato
    private lateinit var urlToPDF: String  //url per ottenimento pdf
    private lateinit var cookies: String //possibili cookie di sessione
    private lateinit var versioneApp: String //versione corrente dell'app
    private lateinit var srcPortal: String
    /**
     * Decoded from the JSON argument in onCreate; the adapter and the click handler index the same
     * list, so row position N maps to certificates[N].
     */
    var certificates: java.util.ArrayList<CertificatoVO>? = null

    //adapter (sezione grafica)
    private var adapter: ListaAnniCertificatiAdapter? = null

    //utils
    val logTag = CertificateYearsFragment::class.java.simpleName
    /**
     * Written by the list click on the main thread, then read by both tasks in doInBackground.
     */
    var year: String? = ""
    /**
     * Filled only when the language reply holds exactly one entry; PdfDownloadTask sends it as the
     * "lingua" form field.
     */
    private var language: String = ""
    private var listener: OnListaAnniListener? = null

    /**
     * Subclassing TypeToken captures the full generic type, so Gson rebuilds each element as
     * CertificatoVO instead of a generic map.
     */
    private class CertificatoListType : TypeToken<java.util.ArrayList<CertificatoVO>>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        //inizializza listener per il controller
        listener = try {
            // The host activity must implement the callback; any other context fails here with a
            // message naming the missing interface.
            context as OnListaAnniListener
        } catch(e: ClassCastException) {
            throw ClassCastException("$context must implement OnListaAnniListener")
        }
    }

    /**
     * Keeping the instance across configuration changes lets the running inner AsyncTasks keep
     * using the same fields.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(logTag, "onCreate")

        //mantiene le istanze
        retainInstance = true

        //leggo i parametri se presenti e li scrivo nelle variabili
        val arguments = arguments
        if(arguments != null) {
            //valorizzazione parametri indicati
            urlToListaLingue = arguments.getString("KEY_ENDPOINT")!!
            // Each key is required: a missing or null value makes the !! throw immediately inside
            // onCreate.
            urlToPDF = arguments.getString("KEY_ENDPOINT_1")!!
            cookies = arguments.getString("KEY_Cookie")!!
            srcPortal = arguments.getString("KEY_SRC_PORTAL")!!
            versioneApp = arguments.getString("KEY_VERSIONE_APP")!!

            val typeListCert = CertificatoListType().type;
            val certs = arguments.getString("KEY_LISTA_CERTIFICATI_X_ANNO")
            // Gson turns the JSON text back into the list written by newInstance.
            certificates = Gson().fromJson<java.util.ArrayList<CertificatoVO>>(certs, typeListCert);
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val binding = CommonListBinding.inflate(inflater, container)

        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        //inizializza controller UI ottenendo gli elementi UI dal layout
        val binding = binding!!
        val titoloText =  getString(R.string.velledex_anni_disponibili)
        // The title is fixed text from resources; only the list contents depend on the arguments.
        binding.title.text = titoloText

        //inizializza adapter UI (sezione grafica)
        adapter = ListaAnniCertificatiAdapter(requireActivity(), certificates!!)
        // certificates!! throws here if onCreate found no arguments.
        val list = binding.list
        list.adapter = adapter
        //listener quando si seleziona un anno nella lista: carica le lingue disponibili
        list.setOnItemClickListener { _, _, position, _ ->
            year = certificates!![position].anno
            // Keeps the started task in downloadTask, the field the progress dialog and outside
            // starters such as StartDownloadListener use.
            downloadTask = LanguageLoadTask().execute()
        }

    }

    //carica le lingue disponibili per l'anno selezionato
    @SuppressLint("StaticFieldLeak")
    private inner class LanguageLoadTask : AsyncTask<Unit, Unit, Unit>() {
        /**
         * Two separate flags: hasError covers network and unexpected failures, hasSaxError covers
         * replies that did not parse as a language list. onPostExecute checks hasError first.
         */
        private var hasError = false
        private var hasSaxError = false
        private var xmlResponse: String? = null
        /**
         * Created in onPreExecute on the UI thread before doInBackground runs, so parseXml fills
         * an existing handler.
         */
        var result: LingueCertificatoHandler? = null
        var report = Segnalazione()

        /**
         * Runs off the main thread and never throws. Every failure is turned into flags that
         * onPostExecute reads after the work finishes.
         */
        override fun doInBackground(vararg params: Unit?): Unit? {
            val tag = logTag
            Log.d(tag, "doInBackground")
            try {
                if(!isCancelled) {
                    val bodyPairs = HashMap<String, String>()
                    // A null year makes this !! throw; the generic catch below turns that into
                    // hasError.
                    bodyPairs["anno"] = year!!

                    //chiamata al servizio
                    xmlResponse = HttpRequests.postForm(urlToListaLingue, bodyPairs, cookies, versioneApp, srcPortal)
                    // The handler collects the languages; a SAXException here means the body is
                    // not the expected document and is handled below.
                    HttpRequests.parseXml(xmlResponse!!, result)
                }
            } catch(e: IOException) {
                // The response is blanked on I/O failure, so only the SAX branch ever re-reads
                // xmlResponse.
                xmlResponse = ""
                hasError = true
                Log.e(tag, "IOException")
            } catch(e: SAXException) {
                // The same text is parsed again with ResponseXmlHandler to pull out a server
                // report. Its descrizione becomes the dialog message, and if that second parse
                // also fails, the generic error is shown instead.
                hasSaxError = true
                try {
                    val eHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(xmlResponse!!, eHandler)
                    report = eHandler.report
                } catch(ex: Exception) {
                    hasError = true
                    Log.e(tag, "Exception1")
                }
                Log.e(tag, "SAXException")
            } catch(e: Exception) {
                xmlResponse = ""
                hasError = true
                e.printStackTrace()
                Log.e(tag, "Exception")
            }
            return Unit
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            val activity = activity
            if(activity != null) {
                // Both tasks use the same tag, which onPostExecute uses to find and remove the
                // dialog.
                ProgressDialogFragment.Factory.newInstance(getActivity()!!, downloadTask, getString(R.string.caricamento), true).show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }
            // A fresh handler for each run, so languages from an earlier year never mix in.
            result = LingueCertificatoHandler()
        }

        override fun onPostExecute(document: Unit?) {
            super.onPostExecute(document)
            Log.d(logTag, "onPostExecute")

            val activity = activity
            if(activity != null) {
                val fm = activity.supportFragmentManager
                val ft = fm.beginTransaction()

                // commitAllowingStateLoss lets the dialog be removed even when the activity state
                // has already been saved.
                val taskFragment = fm.findFragmentByTag("progressDialogFragmentForTask")
                if(taskFragment != null) {
                    ft.remove(taskFragment)
                    ft.commitAllowingStateLoss()
                }

                // Outcomes are chosen in order: I/O or other error, server-reported parse error, a
                // reply with languages, and otherwise a generic message.
                if(hasError) {
                    MaterialAlertDialogBuilder(activity)
                        .setTitle(activity.getString(R.string.attenzione))
                        .setMessage(activity.getString(R.string.MessageDialogError))
                        .setCancelable(false)
                        .setPositiveButton("Ok") { dialog, _ -> dialog.dismiss() }
                        .create()
                        .show()
                } else if(hasSaxError) {
                    val reportTmp = report
                    val reportDesc = reportTmp.descrizione
                    MaterialAlertDialogBuilder(activity)
                        .setTitle(activity.getString(R.string.attenzione))
                        .setMessage(reportDesc ?: activity.getString(R.string.MessageDialogError))
                        .setCancelable(false)
                        .setPositiveButton("Ok") { dialog, _ -> dialog.dismiss() }
                        .create()
                        .show()
                } else if(result != null && result!!.lingue?.size != 0) {
                    // Example: a reply with one language ("it") downloads straight away. Two or
                    // more languages go to the activity so the user can choose.
                    if(result?.lingue?.size == 1) {
                        //nel caso di una sola lingua viene scaricato subito il pdf
                        language = result?.lingue!![0].lingua
                        val context = requireContext()

                        // Without a PDF viewer the user is warned first; the neutral button still
                        // starts the download, while the negative button only closes the dialog.
                        if(SecureCacheFragment.isPdfViewerAvailable(context)) {
                            downloadTask = PdfDownloadTask().execute()
                        } else {
                            AlertDialog.Builder(getActivity()!!)
                                .setTitle(R.string.attenzione)
                                .setMessage(R.string.message_pdf)
                                .setNeutralButton(R.string.ok) { dialog, _ ->
                                    dialog.dismiss()
                                    downloadTask = PdfDownloadTask().execute()
                                }
                                .setNegativeButton(R.string.annulla) { dialog, _ -> dialog.dismiss() }
                                .setPositiveButton("Scarica Adobe Reader") { dialog, _ -> dialog.dismiss() }
                                .show()
                        }
                    } else {
                        // A local copy lets Kotlin smart-cast the nullable field before the call.
                        val listener = listener
                        if(listener != null) {
                            val lingue = result!!.lingue!!
                            listener.onAnnoSelected(year!!, lingue)
                        }
                    }
                } else {
                    // Reached when the reply carried no languages, for example an empty list.
                    val title: String? = getString(R.string.attenzione)
                    val stringresource: String? = getString(R.string.msg_errore_generico)
                    val alertDialog = MaterialAlertDialogBuilder(activity)
                        .setTitle(title ?: activity.getString(R.string.attenzione))
                        .setMessage(stringresource ?: activity.getString(R.string.MessageDialogError))
                        .setCancelable(false)
                        .setPositiveButton("Ok") { dialog, _ -> dialog.dismiss() }
                        .create()
                    alertDialog.setCancelable(false)
                    alertDialog.show()
                }
            }
        }
    }

    //scarica il certificato per anno e lingua selezionati e lo apre
    @SuppressLint("StaticFieldLeak")
    private inner class PdfDownloadTask : AsyncTask<Unit, Unit, Unit>() {
        private var hasError = false
        private var hasSaxError = false
        private var xmlResponse: String? = null
        var result: CertificatoDocumentoHandler? = null
        var report = Segnalazione()
        /**
         * Stays empty unless a file path was produced; onPostExecute opens a file only when it is
         * non-empty.
         */
        var savedPath = ""

        override fun doInBackground(vararg params: Unit?): Unit? {
            val tag = logTag
            Log.d(tag, "doInBackground")
            try {
                if(!isCancelled) {
                    val bodyPairs = HashMap<String, String>()
                    bodyPairs["lingua"] = language
                    // Unlike LanguageLoadTask, a null year is sent as an empty value rather than
                    // failing.
                    bodyPairs["anno"] = year ?: ""

                    //chiamata al servizio
                    xmlResponse = HttpRequests.postForm(urlToPDF, bodyPairs, cookies, versioneApp, srcPortal)
                    HttpRequests.parseXml(xmlResponse!!, result)

                    // The local val shadows the mutable field so the null check holds for the rest
                    // of the block.
                    val result = result
                    if(result != null) {
                        //conversione base64 e salvataggio del documento
                        val documento = result.documento
                        try {
                            Log.i(tag, "Save on root directory")
                            val filename = documento?.nome
                            val activity: Context = activity!!
                            val filesDir = activity.filesDir
                            // The target is a subdirectory of the app's private files directory,
                            // named by a string resource. mkdir's result is ignored, so an
                            // existing directory is fine.
                            val destDir = File("$filesDir",activity.getString(R.string.dir_file_downloaded))
                            destDir.mkdir()
                            val fileIn = File(destDir, filename)
                            // Rejects server names that escape destDir. Example: with destDir
                            // /data/x/files/d, the name "../a.pdf" resolves to /data/x/files/a.pdf
                            // and fails. The added separator also stops a sibling such as
                            // /data/x/files/d2 from matching.
                            if(!fileIn.canonicalPath.startsWith(destDir.canonicalPath + File.separator)) {
                                throw IOException("Invalid file name")
                            }
                            // The path is recorded after the name check passes and before the
                            // bytes are written.
                            savedPath = fileIn.absolutePath
                            val decoded = Base64Decoder.decode(documento?.contenuto)
                            val sourceIn = ByteArrayInputStream(decoded)
                            val targetOut = FileOutputStream(fileIn)
                            // Copies in 8 KiB chunks; read returns -1 at the end of the array,
                            // which ends the loop.
                            val buffer = ByteArray(8 * 1024)
                            var len: Int
                            while((sourceIn.read(buffer).also { len = it }) > 0) {
                                targetOut.write(buffer, 0, len)
                            }
                            targetOut.close()
                        } catch(e: IOException) {
                            Log.i(tag, "Save on SD directory")
                        }
                    }
                    // Sent after every reply that parsed, whether or not the file was saved.
                    activity?.let { HttpRequests.fetchEndpoint(it, "piwik_velledex_download_certificato") }
                }
            } catch(e: IOException) {
                xmlResponse = ""
                hasError = true
                Log.e(tag, "IOException")
            } catch(e: SAXException) {
                hasSaxError = true
                try {
                    val eHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(xmlResponse!!, eHandler)
                    report = eHandler.report
                } catch(ex: Exception) {
                    hasError = true
                    Log.e(tag, "Exception1")
                }
                Log.e(tag, "SAXException")
            } catch(e: Exception) {
                xmlResponse = ""
                hasError = true
                e.printStackTrace()
                Log.e(tag, "Exception")
            }
            return Unit
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            val activity = activity
            if(activity != null) {
                ProgressDialogFragment.Factory.newInstance(getActivity()!!, downloadTask, getString(R.string.caricamento), true).show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }
            // A fresh handler for each run, made on the UI thread before the background work reads
            // it.
            result = CertificatoDocumentoHandler()
        }

        override fun onPostExecute(document: Unit?) {
            super.onPostExecute(document)
            Log.d(logTag, "onPostExecute")

            val activity = activity
            if(activity != null) {
                val fm = activity.supportFragmentManager
                val ft = fm.beginTransaction()

                val taskFragment = fm.findFragmentByTag("progressDialogFragmentForTask")
                if(taskFragment != null) {
                    ft.remove(taskFragment)
                    ft.commitAllowingStateLoss()
                }


                // The same order as the language task: general error, server report, missing
                // handler, then opening the saved file.
                if(hasError) {
                    MaterialAlertDialogBuilder(activity)
                        .setTitle(activity.getString(R.string.attenzione))
                        .setMessage(activity.getString(R.string.MessageDialogError))
                        .setCancelable(false)
                        .setPositiveButton("Ok") { dialog, _ -> dialog.dismiss() }
                        .create()
                        .show()
                } else if(hasSaxError) {
                    val reportTmp = report
                    val reportDesc = reportTmp.descrizione
                    MaterialAlertDialogBuilder(activity)
                        .setTitle(activity.getString(R.string.attenzione))
                        .setMessage(reportDesc ?: activity.getString(R.string.MessageDialogError))
                        .setCancelable(false)
                        .setPositiveButton("Ok") { dialog, _ -> dialog.dismiss() }
                        .create()
                        .show()
                } else if(result == null && result?.documento == null) {
                    // The branch for a run that had no handler to parse into; it shows the generic
                    // error dialog.
                    val title: String? = getString(R.string.attenzione)
                    val stringresource: String? = getString(R.string.msg_errore_generico)
                    val alertDialog = MaterialAlertDialogBuilder(activity)
                        .setTitle(title ?: activity.getString(R.string.attenzione))
                        .setMessage(stringresource ?: activity.getString(R.string.MessageDialogError))
                        .setCancelable(false)
                        .setPositiveButton("Ok") { dialog, _ -> dialog.dismiss() }
                        .create()
                    alertDialog.setCancelable(false)
                    alertDialog.show()
                } else if(savedPath != null && savedPath != "") {
                    val filePathTarget = savedPath

                    try {
                        val file = File(filePathTarget)
                        // The file is opened only if it exists on disk.
                        val fileExist = file.exists()
                        if(fileExist) {
                            Log.v(logTag, "apertura file")
                            // The type comes only from the file name. Example: "cert.tiff" becomes
                            // TIFF, while "cert.TIFF" or "cert.tif" stays PDF, because endsWith is
                            // case-sensitive and exact.
                            var type: String? = "application/pdf"

                            val name = file.name
                            val isTiffFile: Boolean = name.endsWith(".tiff")
                            if(isTiffFile) {
                                type = "application/tiff"
                            }

                            // The type check ignores case, so each label picks the viewer class
                            // for the PdfFile or TiffFile type.
                            val genericFile: GenericFile? = if(type.equals("application/pdf", true)) {
                                PdfFile()
                            } else if(type.equals("application/tiff", true)) {
                                TiffFile()
                            } else {
                                null
                            }
                            // Hands the file and the activity to the chosen viewer type.
                            genericFile?.logFallback(getActivity()!!, file)
                        }
                    } catch(e: Exception) {
                        e.printStackTrace()
                        Log.e(logTag, "errore apertura file", e)
                    }
                } else {
                    Log.e(logTag, "path nullo!!!!")
                }
            }
        }
    }

    //callback implementata dall'activity per la selezione dell'anno
    fun interface OnListaAnniListener {
        /**
         * Called only when the language reply holds two or more entries, with the year that was
         * tapped.
         */
        fun onAnnoSelected(
            year: String,
            lang: ArrayList<LinguaVO>,
        )
    }

    /**
     * The year's language load, under the name the shared list dispatcher (app.ui.ItemClickListener2,
     * kind 6) starts it by, after setting year as the list's own click does.
     */
    fun DownloadTask(): AsyncTask<Unit, Unit, Unit> = LanguageLoadTask()

    /**
     * Keeps the factory with the class so the argument keys below match the ones read in onCreate.
     */
    companion object {
        /** Read by the shared list dispatcher with this fragment (kind 6). */
        const val DEFAULT_FLAG = 0

        /** The years of the certificates received: the language-list endpoint, then the PDF endpoint as KEY_ENDPOINT_1. */
        fun newInstance(urlListaLingue: String, urlPdf: String, cookie: String?, appVersion: String, srcPortal: String, certificati: ArrayList<CertificatoVO>): CertificateYearsFragment {
            val fragment = CertificateYearsFragment()
            val args = Bundle()
            args.putString("KEY_ENDPOINT", urlListaLingue)
            args.putString("KEY_ENDPOINT_1", urlPdf)
            args.putString("KEY_Cookie", cookie)
            args.putString("KEY_SRC_PORTAL", srcPortal)
            args.putString("KEY_VERSIONE_APP", appVersion)
            // The certificate list travels as one JSON string; onCreate decodes it with
            // CertificatoListType.
            args.putString("KEY_LISTA_CERTIFICATI_X_ANNO", Gson().toJson(certificati))
            // Arguments set here are restored with the fragment, so onCreate can read them again
            // after recreation.
            fragment.arguments = args
            return fragment
        }
    }
}
