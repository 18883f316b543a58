/*
 * Shows a pensioner's area screen that loads the user's latest pension application and latest
 * payment in the background, and downloads documents from remote endpoints.
 * PensionatoFragmentFactory.newInstance packs the configuration into arguments, onCreate copies
 * them into fields and starts EsitoDomandeTask and StatoPagamentiTask. Each task fetches an XML
 * reply on its worker thread, parses it into a handler and updates the binding's views in
 * onPostExecute on the main thread. SolriLixTask and TorvetroDownloadTask decode a Base64 document
 * into app-private storage and open it, while VelledexCertificateTask fetches a URL that
 * downloadVelledexPdf hands to a coroutine. StatoPagamentiTask caches its reply encrypted with
 * secretCrypt and stores the first payment in pagamentoeTorvetro, which TorvetroDownloadTask later
 * turns into request parameters.
 */
package app.ui

import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.common.IndexedClickListener
import app.dialog.ActionClickListener
import app.dialog.ActionClickListener2
import app.dialog.DialogClickListener
import app.dialog.DialogClickListener3
import app.files.viewer.PdfFile
import app.files.viewer.TiffFile
import app.network.StringUtils
import app.pagamenti.PagamentoUtils
import app.login.spid.DispatchDialogClickListener
import app.network.Base64Decoder
import app.network.DateUtils
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.velledex.xml.UrlPdfHandler
import app.pagamenti.TorvetroResponse
import app.pagamenti.PagamentiResponse
import app.parser2.CertificatoAnniHandler
import app.parser2.DocumentoHandler
import app.ui.binding.AreaPensionatoBinding
import app.ui.clicks.ClickDispatcher
import app.xml8.DomandaPensioneHandler
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textview.MaterialTextView
import it.inps.mobile.app.model.Documento
import it.inps.mobile.app.model.GenericFile
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.servizi.solrilix.model.CertificatoVO
import it.inps.mobile.app.servizi.esitodomandepensione.model.DomandaVO
import it.inps.mobile.app.servizi.pagamenticedolini.model.PagamentoeTorvetroVO
import it.inps.mobile.app.tablet.R
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Calendar
import java.util.Properties
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.xml.sax.SAXException

/**
 * Retained fragment whose inner AsyncTask classes read the configuration fields below directly.
 * Those fields must therefore be filled in onCreate before any task runs.
 */
class AreaPensionatoFragment : SecureCacheFragment() {
    /**
     * Applications parsed by EsitoDomandeTask. This is null until that task finishes, and null or
     * empty when the request failed, in which case the section stays hidden.
     */
    var domande: List<DomandaVO>? = null
    /**
     * Session values copied from the arguments in onCreate and passed unchanged to every
     * HttpRequests.postForm call, together with versioneApp and srcPortal.
     */
    var cookie: String? = null
    var servizio: String? = null
    var metodo: String? = null
    /**
     * Kept as text. Only a value that String.toBoolean reads as true ("true" in any case) marks a
     * pensioner, so any other text, or null, counts as not a pensioner.
     */
    var isPensionato: String? = null
    /**
     * Key handed to readCachedResponse and writeEncryptedCache for the payment-status cache.
     * StatoPagamentiTask dereferences it with !!, so a null value makes that task fail and hide
     * its section.
     */
    var secretCrypt: String? = null
    /**
     * Gateway URL shared by StatoPagamentiTask and TorvetroDownloadTask. servizio and metodo are
     * used only by TorvetroDownloadTask; the payment list uses servizioUfficio and metodoUfficio
     * instead.
     */
    var endpointUrl: String? = null
    var listener: OnPensionatoInteractionListener? = null
    /**
     * Passed to ProgressDialogFragment.Factory.newInstance by SolriLixTask.onPreExecute along with
     * the loading text.
     */
    var certificateTask: AsyncTask<kotlin.Unit?, kotlin.Unit?, kotlin.Unit?>? = null
    var binding: AreaPensionatoBinding? = null
    var versioneApp: String? = null
    /**
     * Plays the same role for the progress dialog of VelledexCertificateTask.
     */
    var velledexTask: AsyncTask<kotlin.Unit?, kotlin.Unit?, kotlin.Unit?>? = null
    var srcPortal: String? = null
    /**
     * Endpoints are taken by position from the KEY_ENDPOINT list in onCreate: applications at
     * index 0, certificate list at 1, certificate detail at 3, and the payment service and method
     * names at 9 and 10.
     */
    var endpointDomande: String? = null
    var endpointCertificato: String? = null
    var endpointDettaglioCertificato: String? = null
    var servizioUfficio: String? = null
    var metodoUfficio: String? = null
    val logTag = AreaPensionatoFragment::class.java.getSimpleName()
    /**
     * Tag, name suffix and argument key for the payment-status cache. maxTimeFileKey must be the
     * same in PensionatoFragmentFactory.newInstance, which writes it, and in onCreate, which reads
     * it into maxTimeFile.
     */
    val statoPagaTag = "StatoPaga"
    val tempPrefix = "Temp1"
    val maxTimeFileKey = "KEY_MAX_TIME_FILE_STATPAG"
    var maxTimeFile: String? = null

    /**
     * Captures the host as the listener used by the click handlers in onViewCreated and by the
     * options menu.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val castedContext = if (context is OnPensionatoInteractionListener) context else null
        // The host activity must implement OnPensionatoInteractionListener, and attaching to any other
        // host fails.
        if (castedContext == null) {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        } else {
            listener = castedContext
        }
    }

    /**
     * Fetches the certificate list, requests the detail of the first certificate, saves its
     * decoded content as a PDF and opens it. The three flags and pdfPath carry the outcome from
     * doInBackground to onPostExecute.
     */
    inner class SolriLixTask : AsyncTask<kotlin.Unit?, kotlin.Unit?, kotlin.Unit?>() {
        private var document: DocumentoHandler

        /**
         * Filled by the first request. Its certificati list decides whether the detail request
         * happens at all.
         */
        var certificatiResult: CertificatoAnniHandler

        /**
         * Holds the last raw reply, so that a SAX failure can re-parse it as a service error
         * report.
         */
        private var responseBody: String? = null
        /**
         * isError takes precedence over isSaxError in onPostExecute. Both can end up true when the
         * error report itself fails to parse.
         */
        private var isError = false
        private var isSaxError = false

        /**
         * Error report whose descrizione becomes the dialog message on a SAX failure. It stays a
         * default Segnalazione in all other cases.
         */
        private var report = Segnalazione()

        /**
         * Absolute path of the saved PDF file.
         */
        private var pdfPath = ""

        /**
         * The handlers are created again in onPreExecute, so these first instances only satisfy
         * the non-null property types until then.
         */
        init {
            document = DocumentoHandler()

            certificatiResult = CertificatoAnniHandler()
        }

        /**
         * Runs on the main thread before doInBackground. It shows a progress dialog under the tag
         * that onPostExecute later looks up and removes; nothing is shown when the fragment has no
         * activity.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(this@AreaPensionatoFragment.logTag, "onPreExecute")

            val activity: FragmentActivity? = activity

            if (activity != null) {
                // The same tag is used by all three document tasks, so whichever onPostExecute
                // runs removes the dialog found under it.
                val fragmentTag = "progressDialogFragmentForTask"
                val dialogFragment: ProgressDialogFragment =
                    ProgressDialogFragment.Factory.newInstance(
                        activity, certificateTask, getString(R.string.caricamento), true
                    )
                dialogFragment.show(activity.supportFragmentManager, fragmentTag)
            }

            document = DocumentoHandler()

            certificatiResult = CertificatoAnniHandler()
        }

        /**
         * Makes two sequential posts on the worker thread: the certificate list, then the detail
         * for the first certificate's year. An IOException or any unexpected exception sets
         * isError, a SAXException sets isSaxError, and onPostExecute reads these flags.
         */
        override fun doInBackground(vararg params: kotlin.Unit?) {
            val myTag = logTag
            Log.d(myTag, "doInBackground")
            try {
                // The same map is sent empty for the list request, then reused with the anno entry
                // for the detail request.
                val paramMap: MutableMap<String?, String?> = HashMap<String?, String?>()
                responseBody = HttpRequests.postForm(
                    endpointCertificato, paramMap, cookie, versioneApp, srcPortal
                )
                // If the task is cancelled after the first reply, the list is not parsed and the
                // detail request is skipped. The certificati list is then read as the handler left
                // it.
                if (!this.isCancelled()) {
                    HttpRequests.parseXml(responseBody, certificatiResult)
                }

                val certificati: ArrayList<CertificatoVO>? = certificatiResult.certificati
                // Having no certificates is treated like a network failure: isError makes
                // onPostExecute show the generic error dialog.
                if (certificati == null || (certificati.size == 0)) {
                    isError = true
                } else {
                    if (!this.isCancelled()) {
                        // The first certificate's year drives both the detail request and the file
                        // name, e.g. anno "N" gives "SolriLix_N.pdf".
                        paramMap["anno"] = certificati.get(0).anno

                        responseBody = HttpRequests.postForm(
                            endpointDettaglioCertificato, paramMap, cookie, versioneApp, srcPortal
                        )
                        HttpRequests.parseXml(responseBody, document)

                        // The !! throws when the detail reply carries no document. That
                        // NullPointerException falls to the generic catch and sets isError.
                        val documento: Documento = document.currentDocumento!!
                        documento.nome = "SolriLix_" + certificati.get(0).anno + ".pdf"

                        // Both stay null when preparing the output fails, which skips the copy
                        // below.
                        var `is`: InputStream?
                        var fos: FileOutputStream?
                        try {
                            Log.i(myTag, "Save on root directory")
                            val fileName = documento.nome
                            val activity = activity
                            // The target is filesDir/dir_file_downloaded in app-private storage,
                            // so no storage permission is involved. mkdir simply returns false
                            // when the folder already exists.
                            val f = File(
                                activity!!.getFilesDir().toString(),
                                activity.getString(R.string.dir_file_downloaded)
                            )
                            f.mkdir()
                            // A file with the same name, meaning the same year, is truncated and
                            // overwritten by the FileOutputStream.
                            val file = File(f, fileName)
                            fos = FileOutputStream(file)
                            // pdfPath is set only after the stream opens. A failure to create the
                            // file leaves it empty, and onPostExecute then logs instead of opening
                            // anything.
                            pdfPath = file.getAbsolutePath()

                            val fileContent = documento.contenuto
                            val fileContentByte: ByteArray? =
                                Base64Decoder.decode(fileContent) // decode Base64
                            `is` = ByteArrayInputStream(fileContentByte)
                        } catch (fnfe: IOException) {
                            Log.i(myTag, "Save on SD directory")
                            fos = null
                            `is` = null
                        }

                        if (fos != null) {
                            // Copies in chunks of 8 * 1024 = 8192 bytes. read returns -1 at the
                            // end of the decoded bytes, which ends the loop; a 20000-byte document
                            // takes three writes of 8192, 8192 and 3616.
                            val buf = ByteArray(8 * 1024)
                            var len: Int
                            while (`is`!!.read(buf).also { len = it } > 0) {
                                fos.write(buf, 0, len)
                            }

                            // Releases the file before onPostExecute opens it by path.
                            fos.close()
                        }
                    }
                }
            } catch (e: IOException) {
                // Clearing the body here means that only the SAX branch below re-parses a reply.
                responseBody = ""
                isError = true
                Log.e(myTag, "IOException", e)
            } catch (e: SAXException) {
                // A reply that does not fit the expected handler is re-parsed as a generic service
                // response to extract its error report. If that also fails, isError is set as well
                // and the generic message wins in onPostExecute.
                isSaxError = true

                try {
                    val response = ResponseXmlHandler()
                    HttpRequests.parseXml(responseBody, response)
                    report = response.report
                } catch (e2: Exception) {
                    isError = true
                    Log.e(myTag, "Exception", e2)
                }

                Log.e(myTag, "SAXException", e)
            } catch (e: Exception) {
                responseBody = ""
                isError = true
                Log.e(myTag, "Exception", e)
            }
            // Runs after every branch, so the logged path is empty whenever no file was written.
            PagamentoUtils.appendAndLog(StringBuilder("path file-> "), pdfPath, myTag)
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(this@AreaPensionatoFragment.logTag, "onCancelled")
        }

        /**
         * Removes the progress dialog, then shows either the generic error dialog, the service
         * error dialog, or the saved file. Nothing happens when the fragment no longer has an
         * activity.
         */
        override fun onPostExecute(result: kotlin.Unit?) {
            super.onPostExecute(result)
            val myTag = logTag
            Log.d(myTag, "onPostExecute")
            if (activity != null) {
                val activity: FragmentActivity? = activity

                val ft = activity?.supportFragmentManager?.beginTransaction()

                // Remove dialog from activity
                val prev = activity?.supportFragmentManager?.findFragmentByTag("progressDialogFragmentForTask")
                if (prev != null) {
                    ft?.remove(prev)
                    ft?.commit()
                }

                // Checked before isSaxError, so a failed error-report parse shows the generic
                // message.
                if (isError) {
                    val onClickListener = ConfirmDialogListener(this@AreaPensionatoFragment, 1)

                    val title: String = activity!!.getString(R.string.attenzione)
                    val errorMessage: String = activity.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(activity)
                    builder.setTitle(title)
                    builder.setMessage(errorMessage)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", onClickListener)
                    builder.create().show()
                } else if (isSaxError) {
                    val message: String? = report.descrizione

                    val onClickListener = DescriptionDialogListener(this@AreaPensionatoFragment, 1)

                    val title: String = activity!!.getString(R.string.attenzione)
                    // descrizione may be null when the report had no description, so the generic
                    // error text is the fallback.
                    val errorMessage: String = message ?: activity.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(activity)
                    builder.setTitle(title)
                    builder.setMessage(errorMessage)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", onClickListener)
                    builder.create().show()
                } else {
                    // An empty path means the file could not be created. The run still counts as a
                    // success, and only a log line records it.
                    if (pdfPath != "") {
                        try {
                            val file = File(pdfPath)
                            if (file.exists()) {
                                Log.v(myTag, "apertura file")
                                // The name built above ends in .pdf, so "SolriLix_N.pdf" maps to
                                // application/pdf and then to PdfFile. Only names ending in .tiff
                                // map to the TIFF type; every other extension maps to PDF.
                                val mime: String = file.getName().endsWith(".tiff").let {
                                    if (it) "application/tiff" else "application/pdf"
                                }
                                val gf: GenericFile? = mime.equals("application/pdf", true)
                                    .let { if (it) PdfFile() else null }
                                    ?: mime.equals("application/tiff", true).let {
                                        if (it) TiffFile() else null
                                    }

                                // logFallback receives the activity and the saved file. Any
                                // exception on this path is only logged.
                                gf?.logFallback(activity!!, file)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Log.e(myTag, "errore apertura file", e)
                        }
                    } else {
                        Log.e(myTag, "path nullo!!!!")
                    }
                }
            }
        }
    }

    /**
     * Asks the service gateway for the current year's document URL and, when one comes back,
     * starts downloadVelledexPdf. The gateway address and the service and method names come from
     * endpoint.properties rather than from the fragment arguments.
     */
    inner class VelledexCertificateTask : AsyncTask<kotlin.Unit?, kotlin.Unit?, kotlin.Unit?>() {
        var velledexResult: UrlPdfHandler
        private var isError = false
        private var isSaxError = false

        private var responseBody: String? = null

        private var report = Segnalazione()

        init {
            velledexResult = UrlPdfHandler()
        }

        /**
         * Shows the same progress dialog as SolriLixTask, under the same tag, bound to
         * velledexTask.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            val activity: FragmentActivity? = activity
            if (activity != null) {
                val fragmentTag = "progressDialogFragmentForTask"
                val dialogFragment: ProgressDialogFragment =
                    ProgressDialogFragment.Factory.newInstance(
                        activity, velledexTask, getString(R.string.caricamento), true
                    )
                dialogFragment.show(activity.supportFragmentManager, fragmentTag)
            }

            velledexResult = UrlPdfHandler()
        }

        /**
         * Reads three settings, then makes one post. Failures set the same isError and isSaxError
         * flags as SolriLixTask.
         */
        override fun doInBackground(vararg params: kotlin.Unit?) {
            val myTag: String = logTag
            Log.d(myTag, "doInBackground")

            // Service gateway settings come from the local endpoint.properties file
            val sgwOEndpointService: String = try {
                val input: FileInputStream =
                    requireContext().openFileInput("endpoint.properties")
                val prop = Properties()
                prop.load(input)
                prop.getProperty("endpoint_service_gateway") ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
            val sgwOServiceName: String = try {
                val input: FileInputStream =
                    requireContext().openFileInput("endpoint.properties")
                val prop = Properties()
                prop.load(input)
                prop.getProperty("sgw_servizio_velledex") ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
            val sgwOObismgetVelleDex: String = try {
                val input: FileInputStream =
                    requireContext().openFileInput("endpoint.properties")
                val prop = Properties()
                prop.load(input)
                prop.getProperty("sgw_velledex_getVelleDex") ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }

            // A task cancelled before this point sends nothing and leaves velledexResult as
            // created in onPreExecute.
            try {
                if (!this.isCancelled()) {
                    val paramMap: MutableMap<String?, String?> =
                        HashMap<String?, String?>()
                    paramMap["Servizio"] = sgwOServiceName
                    paramMap["Metodo"] = sgwOObismgetVelleDex

                    // Parameters are key;value pairs joined by "|". With Y as the device
                    // calendar's current year, this produces "anno;Y|lingua;ita".
                    val parameters = "anno;" + Calendar.getInstance().get(Calendar.YEAR) + "|lingua;ita"

                    paramMap["Parametri"] = parameters

                    responseBody = HttpRequests.postForm(
                        sgwOEndpointService, paramMap, cookie, versioneApp, srcPortal
                    )
                    HttpRequests.parseXml(responseBody, velledexResult)
                }
            } catch (e: IOException) {
                responseBody = ""
                isError = true
                Log.e(myTag, "IOException", e)
            } catch (e: SAXException) {
                isSaxError = true

                try {
                    val response = ResponseXmlHandler()
                    HttpRequests.parseXml(responseBody, response)
                    report = response.report
                } catch (e2: Exception) {
                    isError = true
                    Log.e(myTag, "Exception", e2)
                }

                Log.e(myTag, "SAXException", e)
            } catch (e: Exception) {
                responseBody = ""
                isError = true
                Log.e(myTag, "Exception", e)
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(this@AreaPensionatoFragment.logTag, "onCancelled")
        }

        /**
         * Removes the progress dialog, then chooses between the generic error, the service error,
         * the empty-URL error, the download, and the viewer prompt.
         */
        override fun onPostExecute(result: kotlin.Unit?) {
            super.onPostExecute(result)
            val myTag = logTag
            Log.d(myTag, "onPostExecute")
            val activity: FragmentActivity? = activity
            if (activity != null) {
                val fm = activity.supportFragmentManager
                val ft = fm.beginTransaction()

                // Remove dialog from activity
                val prev = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (prev != null) {
                    ft.remove(prev)
                    ft.commit()
                }

                // Each error dialog uses its own listener class and code. Only the SAX case shows
                // its dialog through PagamentoUtils.showAlert.
                if (isError) {
                    val onClickListener = ClickListener(
                        activity, this@AreaPensionatoFragment, 0
                    )
                    val title: String = activity.getString(R.string.attenzione)
                    val errorMessage: String = activity.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(activity)
                    builder.setTitle(title)
                    builder.setMessage(errorMessage)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", onClickListener)
                    builder.create().show()
                } else if (isSaxError) {
                    val message: String? = report.descrizione
                    val onClickListener = DispatchDialogClickListener(
                        activity, 1, this@AreaPensionatoFragment
                    )
                    val title: String = activity.getString(R.string.attenzione)
                    val errorMessage: String = message ?: activity.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(activity)
                    builder.setTitle(title)
                    builder.setMessage(errorMessage)
                    builder.setCancelable(false)
                    PagamentoUtils.showAlert(builder, "Ok", onClickListener)
                } else {
                    // A reply that parsed but carried no url gets a generic error dialog that
                    // cannot be dismissed by back or outside touch.
                    if ((velledexResult.url.length == 0)) {
                        val title: String =
                            getString(R.string.attenzione) ?: activity.getString(R.string.attenzione)
                        val errorMessage: String =
                            getString(R.string.msg_errore_generico)
                                ?: activity.getString(R.string.MessageDialogError)
                        val onClickListener = ConsentFragment(
                            activity, this@AreaPensionatoFragment, 0
                        )
                        val builder = MaterialAlertDialogBuilder(activity)
                        builder.setTitle(title)
                        builder.setMessage(errorMessage)
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", onClickListener)
                        val dialog: Dialog = builder.create()
                        dialog.setCancelable(false)
                        dialog.show()
                    } else {
                        // The download starts only when SecureCacheFragment.isPdfViewerAvailable
                        // reports a viewer. Otherwise the three-button dialog below is shown.
                        val pdfViewerAvailable: Boolean = SecureCacheFragment.isPdfViewerAvailable(
                            requireContext()
                        )
                        if (pdfViewerAvailable == true) {
                            // Records a fixed event key through HttpRequests.fetchEndpoint before
                            // the download starts.
                            HttpRequests.fetchEndpoint(
                                activity, "piwik_velledex_download_certificato"
                            )

                            downloadVelledexPdf(
                                this@AreaPensionatoFragment, velledexResult.url
                            )
                        } else {
                            // The positive, negative and neutral buttons are wired to listeners
                            // with codes 3, 6 and 2; the positive one also receives this task.
                            val AlertController1 = MaterialAlertDialogBuilder(activity)
                            AlertController1.setTitle(getString(R.string.attenzione))
                            AlertController1.setMessage(getString(R.string.message_pdf_short))
                            AlertController1.setPositiveButton(
                                getString(android.R.string.ok),
                                DialogClickListener3(this@AreaPensionatoFragment, 3, this)
                            )
                            AlertController1.setNegativeButton(
                                getString(R.string.annulla), DialogClickListener(6)
                            )
                            AlertController1.setNeutralButton(
                                "Scarica Adobe Reader", ConfirmDialogListener(
                                    this@AreaPensionatoFragment, 2
                                )
                            )
                            AlertController1.create().show()
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads the pension applications and shows the last one in the llEsitodomande block. Unlike
     * the document tasks it opens no dialog; the binding's progressEsitodomande indicator is
     * hidden once the result is known.
     */
    inner class EsitoDomandeTask : AsyncTask<kotlin.Unit?, kotlin.Unit?, kotlin.Unit?>() {
        internal var esitoResult: DomandaPensioneHandler? = null

        /**
         * The handler is created here, so esitoResult is non-null by the time doInBackground
         * parses into it.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            val myTag = logTag
            Log.d(myTag, "onPreExecute")
            esitoResult = DomandaPensioneHandler()
        }

        /**
         * Any failure is only logged. The handler keeps whatever it parsed, and onPostExecute
         * hides the section when no applications came through.
         */
        override fun doInBackground(vararg p0: kotlin.Unit?) {
            val myTag = logTag
            Log.d(myTag, "doInBackground")
            try {
                if (!this.isCancelled()) {
                    val params: MutableMap<String?, String?> = HashMap<String?, String?>()

                    val responseBody: String? = HttpRequests.postForm(
                        endpointDomande, params, cookie, versioneApp, srcPortal
                    )
                    HttpRequests.parseXml(responseBody, esitoResult)
                }
            } catch (e: java.lang.Exception) {
                Log.e(myTag, "Exception", e)
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(this@AreaPensionatoFragment.logTag, "onCancelled")
        }

        override fun onPostExecute(p0: kotlin.Unit?) {
            super.onPostExecute(p0)
            val myTag = logTag
            Log.d(myTag, "onPostExecute")
            if (getActivity() != null) {
                domande = esitoResult?.domande

                // A failed request and an empty reply both end here: the indicator stops and the
                // section is removed from the layout.
                if ((domande == null) || (domande!!.isEmpty() == true)) {
                    binding!!.progressEsitodomande.hide()
                    binding!!.llEsitodomande.setVisibility(View.GONE)
                    return
                }

                // The last entry is shown; with three applications, that is the one at index 2.
                // The order of the parsed list decides which application that is.
                val domanda: DomandaVO = domande!!.get(domande!!.size - 1)

                val tvProdotto: MaterialTextView =
                    binding!!.llEsitodomande.findViewById(R.id.tvProdotto)
                val tvSede: MaterialTextView =
                    binding!!.llEsitodomande.findViewById(R.id.tvSedeAgenzia)
                val tvData: MaterialTextView =
                    binding!!.llEsitodomande.findViewById(R.id.tvDataPres)
                val tvRelazione: MaterialTextView =
                    binding!!.llEsitodomande.findViewById(R.id.tvRelazione)
                val tvStato: MaterialTextView =
                    binding!!.llEsitodomande.findViewById(R.id.tvStatoLavorazione)

                // Each field is passed through StringUtils.valueOrDefault with the view's own
                // context and a null third argument before display.
                tvProdotto.setText(
                    StringUtils.valueOrDefault(
                        tvProdotto.getContext(), domanda.descIstanza
                    , null)
                )
                tvSede.setText(
                    StringUtils.valueOrDefault(
                        tvSede.getContext(), domanda.sedeDomanda
                    , null)
                )
                // The presentation date first goes through the same substitution, then through
                // DateUtils.reformatDate with the argument 1.
                tvData.setText(
                    DateUtils.reformatDate(
                        StringUtils.valueOrDefault(
                            tvData.getContext(), domanda.dataPresentazioneIstanza
                        , null), 1
                    )
                )
                tvRelazione.setText(
                    StringUtils.valueOrDefault(
                        tvRelazione.getContext(), domanda.descRelazioneProdotto
                    , null)
                )
                tvStato.setText(
                    StringUtils.valueOrDefault(
                        tvStato.getContext(), domanda.descSituazione
                    , null)
                )

                // Even when filled, the block is shown only to non-pensioners. "false" shows it,
                // while "true" or a null isPensionato hides it, matching onViewCreated.
                val pensionato = isPensionato
                if ((pensionato != null) && !pensionato.toBoolean()) {
                    binding!!.llEsitodomande.setVisibility(View.VISIBLE)
                } else {
                    binding!!.llEsitodomande.setVisibility(View.GONE)
                }

                binding!!.progressEsitodomande.hide()
            }
        }
    }

    /**
     * Loads the payment list, from the encrypted local cache when a copy can be read, and shows
     * the first payment in llStatoPagamenti. It also stores that payment for TorvetroDownloadTask.
     */
    inner class StatoPagamentiTask : AsyncTask<kotlin.Unit?, kotlin.Unit?, kotlin.Unit?>() {
        var pagamentiResult: PagamentiResponse? = null
        var codiceFiscale: String? = null

        private var responseBody: String? = null

        /**
         * Reads codiceFiscale from the default preferences under textCFperservizi on the main
         * thread. It stays null without an activity, and becomes empty when the key is absent.
         */
        public override fun onPreExecute() {
            super.onPreExecute()
            val myTag = logTag
            Log.d(myTag, "onPreExecute")
            pagamentiResult = PagamentiResponse()
            val activity: FragmentActivity? = getActivity()
            val sp: SharedPreferences? =
                (if (activity != null) androidx.preference.PreferenceManager.getDefaultSharedPreferences(
                    activity
                ) else null)
            codiceFiscale = sp?.getString("textCFperservizi", "")
        }

        protected override fun doInBackground(vararg p0: kotlin.Unit?) {
            val myTag = logTag
            Log.d(myTag, "doInBackground")
            try {
                if (!this.isCancelled()) {
                    // Records a fixed event key before any cache or network work.
                    HttpRequests.fetchEndpoint(activity, "piwik_home_pensionato")

                    /* Se ho il dato in locale non faccio partire la chiamata */
                    responseBody = readCachedResponse(
                        getActivity()!!,
                        codiceFiscale?.substring(0, 8) + "_" + tempPrefix,
                        secretCrypt!!,
                        maxTimeFile,
                        statoPagaTag
                    )
                    // The cache name is the first 8 characters of codiceFiscale plus "_Temp1", so
                    // "ABCDEFGH123" gives "ABCDEFGH_Temp1". A null value gives "null_Temp1", while
                    // a shorter value throws and lands in the catch below. Only a null or empty
                    // cached body triggers the network call.
                    if (responseBody == null || responseBody == "") {
                        val paramMap: MutableMap<String?, String?> = HashMap<String?, String?>()

                        // Null service or method names are sent as empty strings rather than left
                        // out.
                        paramMap["Servizio"] =
                            if (servizioUfficio != null) servizioUfficio else ""
                        paramMap["Metodo"] =
                            if (metodoUfficio != null) metodoUfficio else ""

                        // Fixed parameter asking the service for decodificaUfficioPagatore, whose
                        // result appears as ragioneSocialeBilancio in the view.
                        paramMap["Parametri"] = "decodificaUfficioPagatore;true"

                        responseBody = HttpRequests.postForm(
                            endpointUrl, paramMap, cookie, versioneApp, srcPortal
                        )

                        // Parsed into a scratch handler first, so a body that fails to parse
                        // throws before it is cached.
                        HttpRequests.parseXml(responseBody, PagamentiResponse())

                        // Only a body that parsed is written, encrypted with secretCrypt under the
                        // same name and tag the read uses. A later run within maxTimeFile can then
                        // skip the request.
                        writeEncryptedCache(
                            getActivity()!!,
                            codiceFiscale?.substring(0, 8) + "_" + tempPrefix,
                            responseBody!!,
                            secretCrypt!!,
                            statoPagaTag
                        )
                    }

                    // Whether cached or fresh, the body is parsed once more, into the handler that
                    // onPostExecute reads.
                    HttpRequests.parseXml(responseBody, pagamentiResult)
                }
            } catch (e: Exception) {
                // After a failure, pagamentiResult holds whatever was parsed, and onPostExecute
                // hides the section when it contains no payments.
                responseBody = ""
                Log.e(myTag, "Exception", e)
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(this@AreaPensionatoFragment.logTag, "onCancelled")
        }

        override fun onPostExecute(result: kotlin.Unit?) {
            super.onPostExecute(result)
            val myTag = logTag
            Log.d(myTag, "onPostExecute")
            if (getActivity() != null) {
                val pagamenti: ArrayList<PagamentoeTorvetroVO>? = pagamentiResult?.pagamenti
                val pensionato = isPensionato

                // The section is hidden when there are no payments or the user is not a pensioner.
                // isPensionato "false" with five payments still hides it.
                if ((pagamenti == null) || (pagamenti.isEmpty() == true) || ((pensionato == null) || !pensionato.toBoolean())) {
                    binding!!.progressStatoPag.hide()
                    binding!!.llStatoPagamenti.setVisibility(View.GONE)
                    return
                }
                binding!!.llStatoPagamenti.setVisibility(View.VISIBLE)
                val pagamento = pagamenti.get(0)
                // This stores the first payment, whose year, month and mandate key
                // TorvetroDownloadTask sends later. It is assigned only when the list is non-empty
                // and the user is a pensioner.
                pagamentoeTorvetro = pagamento

                Log.d(
                    "Stampo ufficiopagatore",
                    "ragioneSocialeBilancio -> " + pagamentoeTorvetro.ragioneSocialeBilancio
                )

                // Views are found inside llStatoPagamenti, because the five labels belong to that
                // included block and not to the binding itself.
                val tvCausale: MaterialTextView =
                    binding!!.llStatoPagamenti.findViewById(R.id.tv_causale_stato_pag)
                val tvImporto: MaterialTextView =
                    binding!!.llStatoPagamenti.findViewById(R.id.tv_importo_stato_pag)
                val tvData: MaterialTextView =
                    binding!!.llStatoPagamenti.findViewById(R.id.tv_data_stato_pag)
                val tvUfficioPagatore: MaterialTextView =
                    binding!!.llStatoPagamenti.findViewById(R.id.tv_ufficio_pagatore)
                val tvModalita: MaterialTextView =
                    binding!!.llStatoPagamenti.findViewById(R.id.tv_modalita_pagamento)

                tvCausale.setText(
                    StringUtils.valueOrDefault(
                        tvCausale.getContext(), pagamento.descrizioneCausalePagamento
                    , null)
                )
                tvData.setText(
                    StringUtils.valueOrDefault(
                        tvData.getContext(), pagamento.dataValuta
                    , null)
                )
                tvImporto.setText(
                    StringUtils.valueOrDefault(
                        tvImporto.getContext(), pagamento.importo
                    , null)
                )
                tvUfficioPagatore.setText(
                    StringUtils.valueOrDefault(
                        tvUfficioPagatore.getContext(),
                        pagamento.ragioneSocialeBilancio
                    , null)
                )
                tvModalita.setText(
                    StringUtils.valueOrDefault(
                        tvModalita.getContext(),
                        pagamento.descrizioneModalitaPagamento
                    , null)
                )

                val tvDetalioTorvetro: MaterialTextView =
                    binding!!.llStatoPagamenti.findViewById(R.id.tv_stato_pagamenti_pdf)
                // The PDF link's visibility changes only for a non-empty reason code. A null or
                // empty code leaves whatever visibility the layout gave it.
                if (pagamento.codiceCausalePagamento != null) {
                    if (pagamento.codiceCausalePagamento!!.length > 0) {
                        val codiceCausale = pagamento.codiceCausalePagamento
                        Log.i(logTag, "Codice causale -> " + codiceCausale)
                        // The payslip download is offered only for this payment reason code
                        if (codiceCausale == "ZZ001") {
                            tvDetalioTorvetro.setVisibility(View.VISIBLE)
                        } else {
                            tvDetalioTorvetro.setVisibility(View.GONE)
                        }
                    }
                }
                // The listener is attached regardless of the link's visibility, with index 7 and
                // this fragment.
                tvDetalioTorvetro.setOnClickListener(IndexedClickListener(7, this@AreaPensionatoFragment))
            }
        }
    }

    /**
     * Requests the payment document for the payment stored in pagamentoeTorvetro, writes it under
     * a fixed file name and opens it. Errors are reported through the same flag scheme as
     * SolriLixTask.
     */
    inner class TorvetroDownloadTask :
        AsyncTask<kotlin.Unit?, kotlin.Unit?, kotlin.Unit?>() {
        var torvetroResult: TorvetroResponse? = null
        var isError: Boolean = false
        var isSaxError: Boolean = false

        var responseBody: String? = null

        private var report =
            Segnalazione()

        /**
         * Absolute path of the saved PDF file.
         */
        private var pdfPath = ""

        /**
         * Creates a fresh handler but shows no progress dialog. onPostExecute still removes one if
         * it finds it under the shared tag.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            val myTag = logTag
            Log.d(myTag, "onPreExecute")

            torvetroResult = TorvetroResponse()
        }

        /**
         * The gateway post uses servizio and metodo from the arguments; the payment fields, when
         * present, become the Parametri value.
         */
        override fun doInBackground(vararg params: kotlin.Unit?) {
            val myTag: String = logTag
            Log.d(myTag, "doInBackground")
            try {
                if (!this.isCancelled()) {
                    // Without a stored payment only the page key is sent:
                    // "pagina;scaricaTorvetro". With one, year, month and mandate key are
                    // appended: "pagina;scaricaTorvetro|anno;A|mese;M|mandatoPagamento;K".
                    val paramTorvetroDownload =
                        if (this@AreaPensionatoFragment::pagamentoeTorvetro.isInitialized) "pagina;scaricaTorvetro|anno;" + pagamentoeTorvetro.anno + "|mese;" + pagamentoeTorvetro.mese + "|mandatoPagamento;" + pagamentoeTorvetro.chiaveMandato else "pagina;scaricaTorvetro"

                    val paramMap: MutableMap<String?, String?> = HashMap<String?, String?>()
                    paramMap["Servizio"] = if (servizio != null) servizio else ""
                    paramMap["Metodo"] = if (metodo != null) metodo else ""
                    paramMap["Parametri"] = paramTorvetroDownload

                    responseBody = HttpRequests.postForm(
                        endpointUrl,
                        paramMap,
                        cookie,
                        versioneApp,
                        srcPortal
                    )
                    // A cancel during the request skips parsing and saving, but the event call
                    // below still runs.
                    if (!this.isCancelled()) {
                        HttpRequests.parseXml(responseBody, torvetroResult)
                        val currentResult = torvetroResult
                        if (currentResult != null) {
                            // The !! throws when the reply has no document. The
                            // NullPointerException reaches the generic catch and sets isError.
                            val document: Documento = currentResult.documento!!
                            // Because the name is fixed, every download overwrites the previous
                            // file in the same folder.
                            document.nome = "PagamentiEGalmedex_area_pensionato.pdf"
                            var `is`: InputStream?
                            var fos: FileOutputStream?
                            try {
                                Log.i("Dett Pag Ced", "Save on root directory")
                                val fileName = document.nome
                                val activity = getActivity()
                                val f = File(
                                    activity!!.getFilesDir().toString(),
                                    activity.getString(R.string.dir_file_downloaded)
                                )
                                f.mkdir()
                                val file = File(f, fileName)
                                fos = FileOutputStream(file)
                                pdfPath = file.absolutePath
                                val fileContent = document.contenuto
                                val fileContentByte = Base64Decoder.decode(fileContent) // decode Base64
                                `is` = ByteArrayInputStream(fileContentByte)
                            } catch (fnfe: IOException) {
                                Log.i("Dett Pag Ced", "Save on SD directory")
                                fos = null
                                `is` = null
                            }
                            if (fos != null) {
                                val buf = ByteArray(8 * 1024)
                                var len: Int
                                while (`is`!!.read(buf).also { len = it } > 0) {
                                    fos.write(buf, 0, len)
                                }

                                fos.close()
                            }
                        }
                    }

                    // Recorded after the save attempt, including when the output file could not be
                    // opened.
                    HttpRequests.fetchEndpoint(
                        getActivity(),
                        "piwik_exinpdap_torvetro_dettaglio_download"
                    )
                }
            } catch (e: IOException) {
                responseBody = ""
                isError = true
                Log.e(myTag, "IOException", e)
            } catch (e: SAXException) {
                // As in SolriLixTask, the reply is re-read as a generic service response for its
                // error report. If that fails, isError is set as well.
                isSaxError = true

                try {
                    val response = ResponseXmlHandler()
                    HttpRequests.parseXml(responseBody, response)
                    report = response.report
                } catch (e2: Exception) {
                    isError = true
                    Log.e(myTag, "Exception", e2)
                }

                Log.e(myTag, "SAXException", e)
            } catch (e: java.lang.Exception) {
                responseBody = ""
                isError = true
                Log.e(myTag, "Exception", e)
            }
        }

        protected override fun onCancelled() {
            Log.d(this@AreaPensionatoFragment.logTag, "onCancelled")
            super.onCancelled()
        }

        /**
         * Removes any progress dialog under the shared tag, then shows an error dialog or opens
         * the saved file.
         */
        override fun onPostExecute(result: kotlin.Unit?) {
            super.onPostExecute(result)
            val myTag = logTag
            Log.d(myTag, "onPostExecute")
            val activity: FragmentActivity? = getActivity()
            if (activity != null) {
                val fm = activity.supportFragmentManager
                val ft = fm.beginTransaction()

                // Remove dialog from activity
                val prev = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (prev != null) {
                    ft.remove(prev)
                    ft.commit()
                }
                // The generic error uses ConsentFragment with code 1, and the service error uses
                // ClickListener with code 1.
                if (isError) {
                    val onClickListener = ConsentFragment(
                        activity, this@AreaPensionatoFragment, 1
                    )
                    val title: String =
                        activity.getString(R.string.attenzione)
                    val errorMessage: String =
                        activity.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(activity)
                    builder.setTitle(title)
                    builder.setMessage(errorMessage)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", onClickListener)
                    builder.create().show()
                } else if (isSaxError) {
                    val message: String? = report.descrizione
                    val onClickListener = ClickListener(
                        activity, this@AreaPensionatoFragment, 1
                    )
                    val title: String =
                        activity.getString(R.string.attenzione)
                    val errorMessage: String = message ?: activity.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(activity)
                    builder.setTitle(title)
                    builder.setMessage(errorMessage)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", onClickListener)
                    builder.create().show()
                } else if (torvetroResult != null) {
                    torvetroResult!!.documento!!
                    if (pdfPath != "") {
                        try {
                            val file = File(pdfPath)
                            if (file.exists()) {
                                Log.v(myTag, "apertura file")
                                val mime: String =
                                    file.getName().endsWith(".tiff").let {
                                        if (it) "application/tiff" else "application/pdf"
                                    }
                                val gf: GenericFile? =
                                    mime.equals("application/pdf", true).let {
                                        if (it) PdfFile() else null
                                    }
                                        ?: mime.equals("application/tiff", true).let {
                                            if (it) TiffFile() else null
                                        }
                                // With no matching file type the method returns quietly. With the
                                // fixed .pdf name, PdfFile is always the type chosen.
                                if (gf == null) {
                                    return
                                }
                                gf.logFallback(getActivity()!!, file)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Log.e(myTag, "errore apertura file", e)
                        }
                    } else {
                        Log.e(myTag, "path nullo!!!!")
                    }
                } else {
                    val title: String =
                        getString(R.string.attenzione) ?: activity.getString(R.string.attenzione)
                    val errorMessage: String =
                        getString(R.string.msg_errore_generico)
                            ?: activity.getString(R.string.MessageDialogError)
                    val onClickListener = ActionClickListener(
                        activity, 5, this@AreaPensionatoFragment
                    )
                    val builder = MaterialAlertDialogBuilder(activity)
                    builder.setTitle(title)
                    builder.setMessage(errorMessage)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", onClickListener)
                    val dialog: Dialog = builder.create()
                    dialog.setCancelable(false)
                    dialog.show()
                }
            }
        }
    }

    /**
     * Builds the fragment with its configuration in arguments, which the system restores when it
     * recreates the fragment through its no-argument constructor.
     */
    object PensionatoFragmentFactory {
        /**
         * Creates a new instance of [AreaPensionatoFragment] using the given arguments.
         *
         * @param endpoint List of endpoints for the fragment.
         * @param cookie Session cookie.
         * @param versioneApp App version.
         * @param srcPortal Portal source.
         * @param secretCrypt Secret used for the encrypted cache.
         * @param maxTimeFile Max time for cached files.
         * @param maxTimeFileStatoPag Max time for the cached payment status file.
         * @param url Service gateway URL.
         * @param servizio Service name.
         * @param metodo Method name.
         * @param servizioPassi Servizio passi.
         * @param isPensionato Whether the user is a pensioner.
         * @param metodoGetNotizie Metodo getNotizie.
         * @return [AreaPensionatoFragment]
         */
        @JvmStatic
        fun newInstance(
            endpoint: ArrayList<String>?,
            cookie: String?,
            versioneApp: String?,
            srcPortal: String,
            secretCrypt: String?,
            maxTimeFile: String?,
            maxTimeFileStatoPag: String?,
            url: String?,
            servizio: String?,
            metodo: String?,
            servizioPassi: String?,
            isPensionato: String,
            metodoGetNotizie: String?
        ): AreaPensionatoFragment {
            val fragment: AreaPensionatoFragment = AreaPensionatoFragment()
            val args: Bundle = Bundle()

            // onCreate reads this list at indices 0 through 10, so it needs at least 11 entries. A
            // shorter list throws IndexOutOfBoundsException there.
            args.putStringArrayList("KEY_ENDPOINT", endpoint)
            args.putString("KEY_Cookie", cookie)
            args.putString("KEY_SRC_PORTAL", srcPortal)
            args.putString("KEY_VERSIONE_APP", versioneApp)
            args.putString("KEY_SECRET_CRYPT", secretCrypt)
            args.putString("KEY_MAX_TIME_FILE", maxTimeFile)
            // Stored under the instance's maxTimeFileKey, which onCreate reads into maxTimeFile.
            // The plain maxTimeFile argument is stored under KEY_MAX_TIME_FILE but is not kept in
            // any field.
            args.putString(fragment.maxTimeFileKey, maxTimeFileStatoPag)
            args.putString("URL", url)
            args.putString("SERVIZIO", servizio)
            args.putString("METODO", metodo)
            args.putString("IS_PENSIONATO", isPensionato)
            args.putString("SERVIZIOPASSI", servizioPassi)
            args.putString("METODOGETNOTIZIE", metodoGetNotizie)
            fragment.setArguments(args)
            return fragment
        }
    }

    /**
     * Implemented by the host activity, as onAttach enforces. The click listeners built in
     * onViewCreated and the options menu call into it.
     */
    interface OnPensionatoInteractionListener {
        fun onServiziReady(code: String, serviceList: ArrayList<Servizio>?)

        fun onCassaPostaleSelected()
    }

    /**
     * Copies the arguments into fields, then starts both data tasks. The order matters, because
     * the tasks read the fields as soon as they run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(logTag, "onCreate")
        // Retaining the instance keeps its fields and the running tasks' outer reference across
        // activity recreation. setHasOptionsMenu lets onCreateOptionsMenu add the menu.
        setRetainInstance(true)
        setHasOptionsMenu(true)
        val args = arguments
        if (args != null) {
            // A null list leaves all five endpoint fields null.
            val endpoint = args.getStringArrayList("KEY_ENDPOINT")
            endpointDomande = endpoint?.get(0)
            endpointCertificato = endpoint?.get(1)
            // Entries 2 and 4-8 are read but not used by this screen
            endpoint?.get(2)
            endpointDettaglioCertificato = endpoint?.get(3)
            endpoint?.get(4)
            endpoint?.get(5)
            endpoint?.get(6)
            endpoint?.get(7)
            endpoint?.get(8)
            servizioUfficio = endpoint?.get(9)
            metodoUfficio = endpoint?.get(10)
            cookie = args.getString("KEY_Cookie")
            srcPortal = args.getString("KEY_SRC_PORTAL")
            versioneApp = args.getString("KEY_VERSIONE_APP")
            secretCrypt = args.getString("KEY_SECRET_CRYPT")
            args.getString("KEY_MAX_TIME_FILE")
            maxTimeFile = args.getString(maxTimeFileKey)
            endpointUrl = args.getString("URL")
            servizio = args.getString("SERVIZIO")
            metodo = args.getString("METODO")
            isPensionato = args.getString("IS_PENSIONATO")
            args.getString("SERVIZIOPASSI")
            args.getString("METODOGETNOTIZIE")
        }

        // Both tasks run on the thread-pool executor, so they proceed in parallel instead of
        // queuing on AsyncTask's serial default. They start before onCreateView, and their
        // onPostExecute methods reach the views through binding.
        EsitoDomandeTask().executeOnExecutor(
            AsyncTask.THREAD_POOL_EXECUTOR,
        )
        StatoPagamentiTask().executeOnExecutor(
            AsyncTask.THREAD_POOL_EXECUTOR,
        )
    }

    /**
     * Adds the menu_posta items; the cass_postale item is handled in onOptionsItemSelected.
     */
    public override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_posta, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The binding is kept in a field because onViewCreated and the tasks' onPostExecute
        // methods reach the views through it.
        val view: View = inflater.inflate(R.layout.fragment_area_pensionato, container, false)

        binding = AreaPensionatoBinding.bind(view)

        return binding!!.root
    }

    /**
     * The cass_postale item is forwarded to the host, and returning true marks it as handled. Any
     * other item goes to the default handling.
     */
    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            R.id.cass_postale -> {
                if (listener != null) {
                    listener!!.onCassaPostaleSelected()
                }
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Navigation links call the host listener and are wired only when one exists. The two document
     * links call back into this fragment.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val type_ = listener
        if (type_ != null) {
            binding!!.tvPagamentiEGalmedex.setOnClickListener(NavigationClickListener(type_, 0))
            binding!!.tvVelledex.setOnClickListener(ActionClickListener2(4, type_))
            binding!!.tvCertUnica.setOnClickListener(ClickDispatcher(4, type_))
            binding!!.tvEsitodomande.setOnClickListener(IndexedClickListener(8, type_))
            binding!!.tvQuotacedibile.setOnClickListener(NavigationClickListener(type_, 1))
        }
        binding!!.tvCertUnicaPdf.setOnClickListener(ActionClickListener2(5, this))

        binding!!.tvVelledexAnnoCorrente.setOnClickListener(ClickDispatcher(5, this))

        // Pensioners lose the application section, and non-pensioners, including a null value,
        // lose the payment section. The tasks apply the same rule when they show their blocks.
        val pensionato = isPensionato
        if ((pensionato != null) && pensionato.toBoolean()) {
            binding!!.tvEsitodomande.setVisibility(View.GONE)
            binding!!.llEsitodomande.setVisibility(View.GONE)
        } else {
            binding!!.llStatoPagamenti.setVisibility(View.GONE)
            binding!!.tvPagamentiEGalmedex.setVisibility(View.GONE)
        }
    }

    /**
     * Shared entry point for starting the document download as a coroutine tied to a given
     * fragment.
     */
    companion object {
        // Starts the VELLEDEX PDF download on the fragment's lifecycle scope
        @JvmStatic
        fun downloadVelledexPdf(fragment: AreaPensionatoFragment, url: String) {
            // The handler joins Dispatchers.IO in the coroutine context, so the block runs off the
            // main thread and its uncaught exceptions go to VelledexDownloadExceptionHandler.
            // lifecycleScope cancels the job when the fragment's lifecycle is destroyed.
            val exceptionHandler = VelledexDownloadExceptionHandler(fragment)
            fragment.lifecycleScope.launch(
                Dispatchers.IO + exceptionHandler,
                block = DownloadVelledexCoroutine(url, fragment, exceptionHandler, null)
            )
        }
    }

    /**
     * Set by StatoPagamentiTask.onPostExecute from the first payment. TorvetroDownloadTask checks
     * isInitialized before reading it, because it stays unset for non-pensioners or when no
     * payment loaded.
     */
    lateinit var pagamentoeTorvetro: PagamentoeTorvetroVO
}
