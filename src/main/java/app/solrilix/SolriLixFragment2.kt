/*
 * Loads a user's certificates and then downloads one certificate document as a file that a viewer
 * opens. onCreate reads five string arguments and starts FetchCertificatesTask, which posts to the
 * years endpoint and parses the XML reply into the shared certificati list. DownloadCudTask
 * depends on that list: it posts the first certificate's anno to the second endpoint,
 * Base64-decodes the returned document into the app's files directory and opens it. Both tasks
 * share the cookies, app version and portal values. Each task shows a progress dialog under one
 * fixed tag before it starts and removes it afterwards. Failures become alert dialogs whose Ok
 * buttons go to listener classes.
 */
package app.solrilix

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.solrilix.ClickHandler
import app.dialog.ActionClickListener
import app.dialog.DialogClickListener2
import app.dialog.DialogClickListener3
import app.files.viewer.PdfFile
import app.files.viewer.TiffFile
import app.listener.ClickDispatcher
import app.network.Base64Decoder
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.parser2.CertificatoAnniHandler
import app.parser2.DocumentoHandler
import app.ui.binding.ListLayoutBinding
import it.inps.mobile.app.model.GenericFile
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.solrilix.model.CertificatoVO
import it.inps.mobile.app.tablet.R
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import org.xml.sax.SAXException

class SolriLixFragment2 : SecureCacheFragment() {
    /**
     * Computed on every access, and used by both inner tasks for all their log calls.
     */
    val logTag get() = SolriLixFragment2::class.java.simpleName

    /**
     * Holds the FetchCertificatesTask started in onCreate; both tasks pass this reference to the
     * progress dialog factory.
     */
    private var loadTask: AsyncTask<Unit, Unit, Unit>? = null

    /** The running PDF download (DownloadCudTask), started by the click dispatcher (kind 4) or its no-viewer dialog. */
    var executeTask: AsyncTask<Unit, Unit, Unit>? = null
    /**
     * Alias with no storage of its own: reading or writing it goes straight to executeTask.
     */
    var currentTask: AsyncTask<Unit, Unit, Unit>?
        get() = executeTask
        set(value) { executeTask = value }
    /**
     * This and ExecuteTask each build a new DownloadCudTask that has not started; the caller must
     * call execute on it.
     */
    fun PdfDownloadTask() = DownloadCudTask()
    fun ExecuteTask() = DownloadCudTask()

    private var binding: ListLayoutBinding? = null
    /**
     * These lateinit fields are filled only in onCreate from the arguments; reading one before
     * then throws UninitializedPropertyAccessException.
     */
    lateinit var urlToService: String
    lateinit var urlUltimoCUD: String
    lateinit var cookies: String
    private lateinit var versioneApp: String
    private lateinit var srcPortal: String
    /**
     * Stays null until FetchCertificatesTask succeeds with a parsed list; DownloadCudTask reports
     * an error when it is null or empty and otherwise uses only element 0.
     */
    var certificati: ArrayList<CertificatoVO>? = null

    /**
     * notifico all'activity che ho fatto operazioni sull'altro thread
     */
    var listener: CertificazioneListener? = null

    companion object {
        /** The certificates screen: the years endpoint, then the certificate endpoint as KEY_ENDPOINT_1. */
        fun newInstance(endpoint: String, cookie: String?, srcPortal: String, endpoint1: String, versioneApp: String): SolriLixFragment2 {
            // The cookie parameter may be null here, but onCreate applies !! to every key, so a
            // null cookie throws NullPointerException at creation.
            val fragment = SolriLixFragment2()
            val args = Bundle()
            args.putString("KEY_ENDPOINT", endpoint)
            args.putString("KEY_ENDPOINT_1", endpoint1)
            args.putString("KEY_Cookie", cookie)
            args.putString("KEY_SRC_PORTAL", srcPortal)
            args.putString("KEY_VERSIONE_APP", versioneApp)
            fragment.arguments = args
            return fragment
        }
    }

    interface CertificazioneListener {
        fun onCertificatesLoaded(certificati: ArrayList<CertificatoVO>?)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // If the host doesn't implement CertificazioneListener, the cast fails and a new
        // ClassCastException is thrown with the context's description in its message.
        listener = try {
            context as CertificazioneListener
        } catch (e: ClassCastException) {
            throw ClassCastException(
                context.toString().plus(
                    " must implement OnAvantiListener"
                )
            )
        }
    }

    /**
     * Added retained fragment
     * The setRetainInstance() method is used when you want to save or preserve the state of a fragment
     * or prevent a fragment from being re-created even after change in orientation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(logTag, "onCreate")
        // A retained instance is not recreated on rotation, so onCreate, and with it the fetch,
        // does not run again for that change.
        retainInstance = true
        // If arguments is null this block is skipped and every lateinit field stays unset until a
        // later read throws.
        this.arguments?.apply {
            urlToService = getString("KEY_ENDPOINT")!!
            urlUltimoCUD = getString("KEY_ENDPOINT_1")!!
            cookies = getString("KEY_Cookie")!!
            srcPortal = getString("KEY_SRC_PORTAL")!!
            versioneApp = getString("KEY_VERSIONE_APP")!!
        }
        // Starts the fetch before any view exists; the result reaches the UI only through
        // onPostExecute on the main thread.
        loadTask = FetchCertificatesTask().execute()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.solrilix_menuhome, container, false)
        // Kept in a field because onViewCreated reads it with !!, so onCreateView must run first.
        binding = ListLayoutBinding.bind(rootView)
        return binding!!.rootLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dispatcher receives this fragment, the code 4 and the root view; the scroll view's
        // handler receives the code 22 and this fragment.
        binding!!.listView.setOnClickListener(ClickDispatcher(this, 4, view))
        binding!!.scrollView.setOnClickListener(ClickHandler(22, this))
    }

    /**
     * Posts an empty form to urlToService, parses the reply with a handler made in onPreExecute,
     * and then either shows an error dialog or stores the parsed list in certificati.
     */
    inner class FetchCertificatesTask : AsyncTask<Unit, Unit, Unit>() {

        /**
         * Both flags can be set at once when the fallback parse also fails; onPostExecute tests
         * hasError first, so the generic dialog wins in that case.
         */
        private var hasError = false
        private var hasXmlError = false
        /**
         * Keeps the raw body so the SAXException branch can parse it a second time as an error
         * report.
         */
        var xmlResponse = ""
        private var certificatiResponse: CertificatoAnniHandler? = null
        /**
         * Starts as an empty object, so onPostExecute reads descrizione without a null check on
         * the report itself.
         */
        private var segnalazione: Segnalazione = Segnalazione()

        /**
         * The system calls this to perform work in a worker thread and
         * delivers it the parameters given to AsyncTask.execute()
         */
        override fun doInBackground(vararg params: Unit) {
            Log.d(logTag, "doInBackground")
            try {
                // A task cancelled before this point posts nothing; AsyncTask then calls
                // onCancelled instead of onPostExecute.
                if (!isCancelled) {
                    // An empty map sends no form fields; the caller is identified only by cookies,
                    // app version and portal.
                    val keys = HashMap<String, String>()
                    xmlResponse = HttpRequests.postForm(
                        urlToService, keys, cookies, versioneApp, srcPortal
                    )
                    // Fills certificatiResponse; a reply that is not a valid certificates document
                    // throws SAXException and goes to the branch below.
                    HttpRequests.parseXml(xmlResponse, certificatiResponse)
                }
            } catch (e: IOException) {
                xmlResponse = ""
                hasError = true
                Log.e(logTag, "IOException")
            } catch (e: SAXException) {
                hasXmlError = true
                // Parses the same body again as a generic report so that its description can
                // become the dialog text; if this also fails, the generic error dialog is used.
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(xmlResponse, handler)
                    segnalazione = handler.report
                } catch (e1: Exception) {
                    hasError = true
                    Log.e(logTag, "Exception1")
                }
                Log.e(logTag, "SAXException")
            } catch (e: Exception) {
                xmlResponse = ""
                hasError = true
                Log.e(logTag, "Exception")
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            Log.d(logTag, "onPostExecute")
            // When the fragment is no longer attached, the task returns before touching any UI.
            val act = activity ?: return
            val manager = act.supportFragmentManager
            val transaction = manager.beginTransaction()
            // Finds the dialog by the tag used in onPreExecute and removes it only if it exists.
            val progressDialogFragment = act.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
            progressDialogFragment?.let {
                transaction.remove(it)
                    .commit()
            }
            when {
                hasError -> {
                    // The listener receives the activity, the code 18 and this fragment; what Ok
                    // does after that is up to the listener.
                    val l = DialogClickListener2(act, 18, this@SolriLixFragment2)
                    val builder = MaterialAlertDialogBuilder(act, 0)
                    builder.setTitle(act.getString(R.string.attenzione))
                    builder.setMessage(act.getString(R.string.MessageDialogError))
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", l)
                    builder.create().show()
                }
                hasXmlError -> {
                    val description = segnalazione.descrizione
                    val l =
                        ActionClickListener(act, 29, this@SolriLixFragment2)
                    val builder = MaterialAlertDialogBuilder(act, 0)
                    builder.setTitle(act.getString(R.string.attenzione))
                    // Uses the server's description when the report has one, and otherwise the
                    // generic error text.
                    builder.setMessage(description ?: act.getString(R.string.MessageDialogError))
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", l)
                    builder.create().show()
                }
                else -> {
                    // A null list leaves certificati null and shows nothing, an empty list shows
                    // the generic error dialog, and a non-empty list is stored silently for
                    // DownloadCudTask.
                    val list = certificatiResponse?.certificati
                    certificati = list
                    if (list != null && list.size == 0) {
                        val description = getString(R.string.attenzione)
                        val msg = getString(R.string.msg_errore_generico)
                        val l = ErrorDialogListener(act, this@SolriLixFragment2, 1)
                        val builder = MaterialAlertDialogBuilder(act, 0)
                        builder.setTitle(description ?: act.getString(R.string.attenzione))
                        builder.setMessage(msg ?: act.getString(R.string.MessageDialogError))
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", l)
                        val dialog = builder.create()
                        // Not cancelable on the builder or the dialog, so back presses and outside
                        // taps don't dismiss it; only Ok does.
                        dialog.setCancelable(false)
                        dialog.show()
                    }
                }
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            activity?.let {
                // The dialog is shown only while the fragment is attached; it gets loadTask, the
                // loading text and true.
                ProgressDialogFragment.Factory.newInstance(
                    activity!!, loadTask, getString(R.string.caricamento), true
                ).show(
                    it.supportFragmentManager, "progressDialogFragmentForTask"
                )
            }
            // A fresh handler is created on the main thread before doInBackground, so each run
            // parses into empty state.
            certificatiResponse = CertificatoAnniHandler()
        }
    }

    /**
     * Downloads the document for the first certificate's year, writes it under filesDir and opens
     * it; in every failure case it shows a dialog instead.
     */
    inner class DownloadCudTask : AsyncTask<Unit, Unit, Unit>() {

        private var hasError = false
        private var hasXmlError = false
        var xmlResponse = ""
        private var documentoResponse: DocumentoHandler? = null
        /**
         * Nullable here, unlike in the fetch task, so onPostExecute reads the description with ?.
         * and falls back to the generic text.
         */
        private var segnalazione: Segnalazione? = null
        /**
         * Stays empty until the target File is built; onPostExecute opens the file only when this
         * is non-empty and the file exists.
         */
        var filePath: String = ""

        /**
         * The system calls this to perform work in a worker thread and
         * delivers it the parameters given to AsyncTask.execute()
         */
        override fun doInBackground(vararg params: Unit) {
            Log.d(logTag, "doInBackground")
            try {
                // Inside apply, size refers to the list; a null list skips the block and reaches
                // the run branch, which sets hasError.
                certificati?.apply {
                    if (size == 0) {
                        hasError = true
                    } else {
                        if (!isCancelled) {
                            val keys = HashMap<String, String>()
                            // Only the first certificate's year is sent, under the key "anno"; a
                            // null anno sends an empty string.
                            keys["anno"] = certificati?.get(0)?.anno ?: ""
                            xmlResponse = HttpRequests.postForm(urlUltimoCUD, keys, cookies, versioneApp, srcPortal)
                            HttpRequests.parseXml(xmlResponse, documentoResponse)
                            documentoResponse?.apply {
                                val documento = currentDocumento
                                // Gives the saved file a fixed name,
                                // SolriLix_<anno>.pdf, so downloading the same year
                                // again overwrites it.
                                documento?.nome = "SolriLix_${certificati!![0].anno}.pdf"

                                try {
                                    Log.i(logTag, "Save on root directory")
                                    val fileName = documento?.nome
                                    val act = activity!!
                                    // The directory sits under internal storage and is named by a
                                    // string resource; mkdir returns false when it already exists,
                                    // and that result is ignored.
                                    val dir = File(act.filesDir.toString(), act.getString(R.string.dir_file_downloaded))
                                    dir.mkdir()
                                    val file = File(dir, fileName)
                                    // Set before decoding and writing, so the path is recorded
                                    // even if the write fails; onPostExecute then relies on
                                    // file.exists.
                                    filePath = file.absolutePath

                                    // The whole document is decoded in memory before any byte is
                                    // written.
                                    val data = Base64Decoder.decode(documento?.contenuto)

                                    val bis = ByteArrayInputStream(data)
                                    val fileOut = FileOutputStream(file)
                                    val buffer = ByteArray(8192)
                                    var len = 0
                                    // read returns -1 at the end of the stream, which stops the
                                    // loop; for example, 20000 bytes are written as 8192, 8192 and
                                    // 3616.
                                    while (bis.read(buffer).also { len = it } > 0) {
                                        fileOut.write(buffer, 0, len)
                                    }
                                    fileOut.close()
                                } catch (e1: IOException) {
                                    Log.i(logTag, "Save on SD directory")
                                }
                            }
                        }
                    }
                } ?: run {
                    // A null certificati list ends up here and is reported through the generic
                    // error dialog.
                    hasError = true
                }
            } catch (e: IOException) {
                xmlResponse = ""
                hasError = true
                Log.e(logTag, "IOException")
            } catch (e: SAXException) {
                hasXmlError = true
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(xmlResponse, handler)
                    segnalazione = handler.report
                } catch (e1: Exception) {
                    hasError = true
                    Log.e(logTag, "Exception1")
                }
                Log.e(logTag, "SAXException")
            } catch (e: Exception) {
                xmlResponse = ""
                hasError = true
                Log.e(logTag, "Exception")
            }
            // This is logged on every path, and the value is empty when no file was prepared.
            Log.v(logTag, "path file-> $filePath")
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            Log.d(logTag, "onPostExecute")
            val act = activity ?: return
            val manager = act.supportFragmentManager
            val transaction = manager.beginTransaction()
            val progressDialogFragment = act.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
            progressDialogFragment?.let {
                transaction.remove(it)
                    .commit()
            }
            when {
                hasError -> {
                    // The listener receives the activity, the code 25 and this fragment.
                    val l = DialogClickListener3(act, 25, this@SolriLixFragment2)
                    val builder = MaterialAlertDialogBuilder(act, 0)
                    builder.setTitle(act.getString(R.string.attenzione))
                    builder.setMessage(act.getString(R.string.MessageDialogError))
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", l)
                    builder.create().show()
                }
                hasXmlError -> {
                    val description = segnalazione?.descrizione

                    // The same listener class as in the fetch task's empty-list case, but here it
                    // gets the code 0 instead of 1.
                    val l = ErrorDialogListener(act, this@SolriLixFragment2, 0)
                    val builder = MaterialAlertDialogBuilder(act, 0)
                    builder.setTitle(act.getString(R.string.attenzione))
                    builder.setMessage(description ?: act.getString(R.string.MessageDialogError))
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", l)
                    builder.create().show()
                }
                else -> {
                    //apro il file scaricato
                    if (!filePath.isNullOrEmpty()) {
                        try {
                            val file = File(filePath)
                            if (file.exists()) {
                                Log.v(logTag, "apertura file")
                                val fileName = file.name
                                val mimeType =
                                    if (fileName.endsWith(".tiff")) "application/tiff" else "application/pdf"
                                val viewer: GenericFile? =
                                    if (mimeType.equals("application/pdf", true))
                                        PdfFile()
                                    else if (mimeType.equals("application/tiff", true))
                                        TiffFile()
                                    else
                                        null
                                // The viewer gets the activity and the file; how the file is shown
                                // depends on the GenericFile subclass.
                                viewer?.logFallback(activity!!, file)
                            }
                        } catch (e: Exception) {
                            // A failure while opening is only logged, and the user sees no dialog.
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

            activity?.let {
                // The tag is the same as the fetch task's, so whichever task finishes removes any
                // dialog registered under it.
                ProgressDialogFragment.Factory.newInstance(
                    activity!!, loadTask, getString(R.string.caricamento), true
                ).show(
                    it.supportFragmentManager, "progressDialogFragmentForTask"
                )
            }
            // A fresh document handler is made before doInBackground, so each download parses into
            // empty state.
            documentoResponse = DocumentoHandler()
            CertificatoAnniHandler()
        }
    }
}
