/*
 * Shows one record of type Torvetro, passed in the arguments as JSON, in four text views, and
 * fetches and opens its PDF through two AsyncTasks. When TorvetroDetailTask runs, it posts the
 * record's fields as a form to endpoint, parses the XML reply into a UrlPdfHandler, and shows
 * exactly one error dialog or, on a non-empty URL, stores it in pdfUrl. It then either starts
 * PdfSaveTask or, when SecureCacheFragment.isPdfViewerAvailable is false, shows a dialog instead.
 * PdfSaveTask downloads pdfUrl into the files directory and hands the file to PdfFile. Both tasks
 * share the progress dialog tag "progressDialogFragmentForTask", add it in onPreExecute and remove
 * it in onPostExecute, and rely on onCreate having set the lateinit request settings.
 */
package app.torvetro

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import androidx.viewbinding.ViewBindings
import android.app.AlertDialog
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView

import androidx.appcompat.widget.AppCompatTextView

import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.certificate.DialogClickListener
import app.files.viewer.PdfFile
import app.files.viewer.TiffFile
import app.velledex.xml.UrlPdfHandler
import app.network.DateUtils
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.network.StringUtils
import ne.Torvetro
import app.britefen.ErrorDialogClickListener4
import app.britefen.DispatchingClickListener
import app.britefen.ErrorDialogClickListener2
import app.britefen.MultiDialogClickListener
import app.quota.DialogClickHandler
import app.velrevik.ActionDialogListener
import app.ui.binding.FormBinding


import com.google.gson.Gson

import it.inps.mobile.app.model.GenericFile
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R

import com.google.gson.reflect.TypeToken

import org.apache.http.client.methods.HttpGet
import org.apache.http.impl.client.DefaultHttpClient
import org.xml.sax.SAXException


import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Calendar

/**
 * The inner tasks read endpoint, cookie, appVersion, srcPortal, torvetro and pdfUrl straight from
 * this instance, so those fields must be set before either task starts.
 */
class TorvetroDetailFragment : SecureCacheFragment() {
   
    /**
     * Non-null only between onCreateView, which sets it after every required child is found, and
     * onDestroyView, which clears it; onViewCreated relies on that with !!.
     */
    private var binding: FormBinding? = null 
    /**
     * Stays null when there are no arguments, and also when KEY_TORVETRO is missing, since Gson
     * returns null for null JSON input.
     */
    private var torvetro: Torvetro? = null 
    /**
     * These four are assigned only in onCreate when arguments exist; TorvetroDetailTask reads all
     * of them, so without arguments it fails with UninitializedPropertyAccessException, which its
     * generic catch turns into hasIoError.
     */
    lateinit var endpoint: String
    lateinit var cookie: String
    lateinit var appVersion: String
    lateinit var srcPortal: String
    val logTag: String = TorvetroDetailFragment::class.java.simpleName
    /**
     * Stays empty until TorvetroDetailTask gets a non-empty URL; PdfSaveTask reads it, so it must
     * be set before that task starts.
     */
    private var pdfUrl: String = ""
    /**
     * Passed to ProgressDialogFragment by each task's onPreExecute; TorvetroDetailTask's
     * onPostExecute replaces it with the PdfSaveTask it starts.
     */
    internal var currentTask: AsyncTask<Unit, Unit, Unit>? = null 

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(this.logTag, "onCreate")
        // Keeps this instance across configuration changes, so torvetro, pdfUrl and currentTask
        // survive a rotation while a task runs.
        this.retainInstance = true
        // With no bundle, every lateinit field stays unset and torvetro stays null.
        val bundle = arguments
        if (bundle != null) {
            // The !! makes a missing key throw NullPointerException during creation rather than
            // later inside a task.
            this.endpoint = bundle.getString("KEY_ENDPOINT")!!
            this.cookie = bundle.getString("KEY_Cookie")!!
            this.srcPortal = bundle.getString("KEY_SRC_PORTAL")!!
            this.appVersion = bundle.getString("KEY_VERSIONE_APP")!!
            val jsonStr = bundle.getString("KEY_TORVETRO")
            // The payslip is passed as JSON and deserialized with its generic type
            this.torvetro = Gson().fromJson<Torvetro>(jsonStr, object : TypeToken<Torvetro>() { }.type)
        }
    }

    /**
     * Looks up the seven required children in a fixed order and returns as soon as all are found.
     */
    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        val rootView = layoutInflater.inflate(R.layout.cedolinopensionegdp_dettaglio, viewGroup, false) as LinearLayout
         
        var formBinding: FormBinding? = null
        // resId always holds the id currently being looked up, so on failure it names the first
        // missing view.
        var resId = R.id.TextView08
        val textView08 = ViewBindings.findChildViewById<AppCompatTextView>(rootView, resId)
        if (textView08 != null) {
            resId = R.id.button_pdf
            val buttonPdf = ViewBindings.findChildViewById<Button>(rootView, resId)
            if (buttonPdf != null) {
                resId = R.id.scrollView1
                val scrollView1 = ViewBindings.findChildViewById<ScrollView>(rootView, resId)
                if (scrollView1 != null) {
                    resId = R.id.tv_anno
                    val tvAnno = ViewBindings.findChildViewById<AppCompatTextView>(rootView, resId)
                    if (tvAnno != null) {
                        resId = R.id.tv_iscrizione
                        val tvIscrizione = ViewBindings.findChildViewById<AppCompatTextView>(rootView, resId)
                        if (tvIscrizione != null) {
                            resId = R.id.tv_mese
                            val tvMese = ViewBindings.findChildViewById<AppCompatTextView>(rootView, resId)
                            if (tvMese != null) {
                                resId = R.id.tv_note
                                val tvNote = ViewBindings.findChildViewById<AppCompatTextView>(rootView, resId)
                                if (tvNote != null) {
                                    formBinding = FormBinding(rootView, rootView, textView08, buttonPdf, scrollView1, tvAnno, tvIscrizione, tvMese, tvNote)
                                    binding = formBinding
                                    return rootView
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; e.g. with tv_mese absent, resId is
        // R.id.tv_mese and getResourceName gives the "package:id/tv_mese" form used in the
        // message.
        val resourceNameOrNull = rootView.getResources().getResourceName(resId)
        throw NullPointerException(("Missing required view with ID: ").plus(resourceNameOrNull))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Because the retained fragment outlives its views, clearing binding stops the old view
        // tree from being held after a rotation.
        this.binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! holds because onCreateView only returns normally after assigning binding.
        val fb = this.binding!!
        val annoText = this.torvetro?.anno
        // A null torvetro yields null for every field here, and each setter receives R.string.nd
        // as the default.
        fb.subtitleText.setText(StringUtils.valueOrDefault(getActivity(), annoText, getString(R.string.nd)))
        // These casts throw ClassCastException if FormBinding's slot holds a view type other than
        // AppCompatTextView.
        val titleView = fb.secondImage as AppCompatTextView
        val meseText = this.torvetro?.mese
        titleView.setText(StringUtils.valueOrDefault(getActivity(), meseText, getString(R.string.nd)))
        val secondSection = fb.secondSection as AppCompatTextView
        val noteText = this.torvetro?.notaTorvetro
        secondSection.setText(StringUtils.valueOrDefault(getActivity(), noteText, getString(R.string.nd)))
        val photoView = fb.photoView as AppCompatTextView
        val enrollmentText = this.torvetro?.iscrizione
        photoView.setText(StringUtils.valueOrDefault(getActivity(), enrollmentText, getString(R.string.nd)))
        
        // The listener receives code 17 and this fragment; what a click on confirmButton does is
        // decided inside DispatchingClickListener.
        val clickListener = DispatchingClickListener(17, this)
        fb.confirmButton.setOnClickListener(clickListener)
    }

    /**
     * doInBackground sets the flags, and onPostExecute takes exactly one branch, checked in the
     * order hasIoError, sessionExpired, hasSaxError, then the URL result.
     */
    inner class TorvetroDetailTask : AsyncTask<Unit, Unit, Unit>() {
        
        private var hasIoError = false
        private var hasSaxError = false
        private var sessionExpired = false
        /**
         * Kept after the POST so the SAXException handler can reparse the same body as an error
         * report.
         */
        private var xmlResponse: String? = null 
        /**
         * Replaced with a fresh handler in onPreExecute, before the background parse fills in its
         * url.
         */
        private var response = UrlPdfHandler()
        /**
         * Starts empty, so in the SAX branch a failed reparse leaves descrizione as it was by
         * default.
         */
        private var segnalazione = Segnalazione()

        override fun doInBackground(vararg params: Unit): Unit {
            Log.d(logTag, "doInBackground")
            val context = this@TorvetroDetailFragment
            try {
                // A task cancelled before it starts returns with no request sent; AsyncTask then
                // calls onCancelled instead of onPostExecute.
                if (this.isCancelled) return
                val requestMap = HashMap<String, String>()
                // A null torvetro or field throws here; the generic Exception catch turns that
                // into hasIoError.
                requestMap.put("iscrizione", context.torvetro?.iscrizione!!)
                requestMap.put("mese", context.torvetro?.mese!!)
                requestMap.put("anno", context.torvetro?.anno!!)
                requestMap.put("numIscrizione", context.torvetro?.numIscrizione!!)
                
                xmlResponse = HttpRequests.postForm(
                    context.endpoint, requestMap, context.cookie, context.appVersion, context.srcPortal
                )
                // If the task was cancelled during the POST, the reply is not parsed and
                // response.url keeps its default.
                if (!this.isCancelled) {
                    HttpRequests.parseXml(xmlResponse!!, response)
                }
                // Runs only while the fragment is attached to an activity, and it also runs after
                // a cancellation.
                context.activity?.let { HttpRequests.fetchEndpoint(it, "piwik_exinpdap_torvetro_dettaglio_download") }
            } catch (e: IOException) {
                // Clearing the body means the SAX reparse can never see a stale reply from this
                // run.
                xmlResponse = ""
                hasIoError = true
                Log.e(logTag, "IOException", e)
            } catch (e: SAXException) {
                // hasSaxError stays true even if the reparse fails; in that case hasIoError is set
                // as well and wins in onPostExecute.
                hasSaxError = true
                try {
                    val parser = ResponseXmlHandler()
                    // xmlResponse is non-null here when the SAXException came from parsing the
                    // reply it holds.
                    HttpRequests.parseXml(xmlResponse!!, parser)
                    segnalazione = parser.report
                } catch (ex: Exception) {
                    hasIoError = true
                    Log.e(logTag, "Exception1", ex)
                }
                Log.e(logTag, "SAXException", e)
            } catch (e: ResponseException) {
                // No error body is parsed in this case; onPostExecute shows the session dialog
                // with DialogClickHandler code 11.
                sessionExpired = true
                Log.e(logTag, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                xmlResponse = ""
                hasIoError = true
                Log.e(logTag, "Exception", e)
            }
        }

        /**
         * Runs on the main thread before doInBackground, so the progress dialog is visible during
         * the request.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            val ctx = this@TorvetroDetailFragment
            val fragActivity = ctx.activity
            if (fragActivity != null) {
                ProgressDialogFragment.Factory.newInstance(
                    fragActivity, ctx.currentTask, ctx.getString(R.string.caricamento), false
                ).show(fragActivity.supportFragmentManager, "progressDialogFragmentForTask")
            }
            response = UrlPdfHandler()
        }

        /**
         * If the fragment has lost its activity, nothing is shown and the flags are dropped.
         */
        override fun onPostExecute(unused: Unit) {
            super.onPostExecute(unused)
            Log.d(logTag, "onPostExecute")
            val ctx = this@TorvetroDetailFragment
            val fragActivity = ctx.activity
            if (fragActivity != null) {
                // Dismiss the progress dialog shown in onPreExecute
                val manager = fragActivity.supportFragmentManager
                // A transaction is always begun but only committed when the tagged dialog is
                // found.
                val transaction = manager.beginTransaction()
                val dialog = fragActivity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (dialog != null) {
                    transaction.remove(dialog)
                    transaction.commit()
                }
                if (hasIoError) {
                    val listener = MultiDialogClickListener(19, fragActivity, ctx)
                    val titleView = fragActivity.getString(R.string.attenzione)
                    val msgView = fragActivity.getString(R.string.MessageDialogError)
                    val b = MaterialAlertDialogBuilder(fragActivity, 0)
                    b.setTitle(titleView)
                    b.setMessage(msgView)
                    b.setCancelable(false)
                    b.setPositiveButton("Ok", listener)
                    b.create().show()
                } else if (sessionExpired) {
                    // requireActivity cannot throw here, since fragActivity was already checked
                    // for null.
                    AlertDialog.Builder(ctx.requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                        .setTitle(R.string.attenzione)
                        .setMessage(R.string.sessione_utente_terminata)
                        .setPositiveButton(android.R.string.ok, DialogClickHandler(ctx, 11))
                        .show()
                } else if (hasSaxError) {
                    val errMsg = segnalazione.descrizione
                    val listener = ActionDialogListener(fragActivity, 6, ctx)
                    val titleView = fragActivity.getString(R.string.attenzione)
                    // If the parsed report has no descrizione, the generic MessageDialogError text
                    // is used instead.
                    val msgView = errMsg ?: fragActivity.getString(R.string.MessageDialogError)
                    val b = MaterialAlertDialogBuilder(fragActivity, 0)
                    b.setTitle(titleView)
                    b.setMessage(msgView)
                    b.setCancelable(false)
                    b.setPositiveButton("Ok", listener)
                    b.create().show()
                } else {
                    val resultUrl = response.url
                    // A missing or empty URL counts as failure even though no exception was
                    // caught.
                    if (resultUrl == null || resultUrl == "") {
                        val titleView = ctx.getString(R.string.attenzione)
                        val msgView = ctx.getString(R.string.msg_errore_generico)
                        val listener = ErroreGenericoClickListener(fragActivity, ctx)
                        val b = MaterialAlertDialogBuilder(fragActivity, 0)
                        b.setTitle(titleView ?: fragActivity.getString(R.string.attenzione))
                        b.setMessage(msgView ?: fragActivity.getString(R.string.MessageDialogError))
                        b.setCancelable(false)
                        b.setPositiveButton("Ok", listener)
                        val errDialog = b.create()
                        errDialog.setCancelable(false)
                        errDialog.show()
                    } else {
                        ctx.pdfUrl = resultUrl
                        val pdfCtx = ctx.requireContext()
                        if (SecureCacheFragment.isPdfViewerAvailable(pdfCtx)) {
                            // AsyncTask.execute returns the task itself, so currentTask now refers
                            // to the running PdfSaveTask.
                            ctx.currentTask = PdfSaveTask().execute()
                        } else {
                            // Offers three choices, with DialogClickListener code 24,
                            // ErrorDialogClickListener4 code 8 and AdobeReaderClickListener.
                            AlertDialog.Builder(ctx.activity)
                                .setTitle(ctx.getString(R.string.attenzione))
                                .setMessage(ctx.getString(R.string.message_pdf))
                                .setPositiveButton(ctx.getString(android.R.string.ok), DialogClickListener(ctx, 24))
                                .setNeutralButton(ctx.getString(R.string.annulla), ErrorDialogClickListener4(8))
                                .setNegativeButton("Scarica Adobe Reader", AdobeReaderClickListener(ctx))
                                .create()
                                .show()
                        }
                    }
                }
            }
        }

        /**
         * Runs on the main thread in place of onPostExecute once the task is cancelled; it only
         * logs.
         */
        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }
    }

    /**
     * Downloads pdfUrl into a file in the app's files directory, then opens it on the main thread.
     */
    inner class PdfSaveTask : AsyncTask<Unit, Unit, Unit>() {
         
        /**
         * Stays "" if the output file could not be created, and onPostExecute then only logs
         * instead of opening anything.
         */
        private var savedPath: String? = "" 
        private var hasError = false

        /**
         * pdfUrl must already be non-empty; an empty URL makes HttpGet or execute throw, and the
         * failure ends up in hasError.
         */
        override fun doInBackground(vararg params: Unit): Unit {
            Log.d(logTag, "doInBackground")
            val ctx = this@TorvetroDetailFragment
            try {
                if (this.isCancelled) return
                val httpClient = DefaultHttpClient()
                val request = HttpGet(ctx.pdfUrl)
                val response = httpClient.execute(request)
                val entry = response.getEntity()
                val inputStream = entry.getContent()
                
                var fileOutStream: FileOutputStream? = null
                try {
                    Log.i(logTag, "Save on root directory")
                    // Every slash is removed from the timestamp so it cannot create
                    // subdirectories; for example "12/34" becomes "1234".
                    val timestamp = DateUtils.formatCalendar(Calendar.getInstance())
                    val filename = "Acme_TorvetroPensioneGdp_" + timestamp.replace("/", "") + ".pdf"
                    // requireActivity throws IllegalStateException if the fragment was detached
                    // meanwhile; the outer generic catch turns that into hasError.
                    val baseDir = ctx.requireActivity().filesDir
                    val targetFile = File(baseDir, filename)
                    // A FileNotFoundException here is an IOException caught just below, so
                    // fileOutStream stays null, savedPath stays "", nothing is written and
                    // hasError stays false.
                    fileOutStream = FileOutputStream(targetFile)
                    savedPath = targetFile.getAbsolutePath()
                } catch (ioEx: IOException) {
                    Log.i(logTag, "Save on SD directory")
                }

                if (fileOutStream != null) {
                    // Copies in 8192-byte chunks until read returns -1 at the end of the stream,
                    // writing only the bytesRead filled each time.
                    val buffer = ByteArray(8192)
                    var bytesRead: Int
                    while (inputStream.read(buffer).also { bytesRead = it } > 0) {
                        fileOutStream.write(buffer, 0, bytesRead)
                    }
                    fileOutStream.close()
                }
            } catch (e: IOException) {
                hasError = true
                Log.e(logTag, "IOException", e)
            } catch (e: Exception) {
                hasError = true
                Log.e(logTag, "Exception", e)
            }
        }

        /**
         * Shows the same tagged progress dialog as TorvetroDetailTask, which this task's
         * onPostExecute then removes.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            val ctx = this@TorvetroDetailFragment
            val fragActivity = ctx.activity
            if (fragActivity != null) {
                ProgressDialogFragment.Factory.newInstance(
                    fragActivity, ctx.currentTask, ctx.getString(R.string.caricamento), false
                ).show(fragActivity.supportFragmentManager, "progressDialogFragmentForTask")
            }
        }

        /**
         * Like TorvetroDetailTask, this shows nothing when the activity is gone.
         */
        override fun onPostExecute(unused: Unit) {
            super.onPostExecute(unused)
            Log.d(logTag, "onPostExecute")
            val ctx = this@TorvetroDetailFragment
            val fragActivity = ctx.activity
            if (fragActivity != null) {
                // Dismiss the progress dialog shown in onPreExecute
                val manager = fragActivity.supportFragmentManager
                val transaction = manager.beginTransaction()
                val dialog = fragActivity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (dialog != null) {
                    transaction.remove(dialog)
                    transaction.commit()
                }
                if (hasError) {
                    // Download failures get ErrorDialogClickListener2 with code 28 and the generic
                    // error message.
                    val listener = ErrorDialogClickListener2(fragActivity, ctx, 28)
                    val titleView = fragActivity.getString(R.string.attenzione)
                    val msgView = fragActivity.getString(R.string.MessageDialogError)
                    val b = MaterialAlertDialogBuilder(fragActivity, 0)
                    b.setTitle(titleView)
                    b.setMessage(msgView)
                    b.setCancelable(false)
                    b.setPositiveButton("Ok", listener)
                    b.create().show()
                } else {
                    val pathVal = savedPath
                    val tag = logTag
                    if (pathVal == null || pathVal == "") {
                        Log.e(tag, "path nullo!!!!")
                    } else {
                        try {
                            val fileObj = File(pathVal)
                            // If the file is missing, nothing is opened and nothing is logged.
                            if (fileObj.exists()) {
                                Log.v(tag, "apertura file")
                                val itemNl = fileObj.getName()
                                // The name built in doInBackground always ends with ".pdf", so for
                                // files from this task mime is application/pdf and PdfFile is
                                // chosen.
                                val mime = if (itemNl.endsWith(".tiff")) "application/tiff" else "application/pdf"
                                val viewableFile: GenericFile? = if (mime.equals("application/pdf", true)) {
                                    PdfFile()
                                } else if (mime.equals("application/tiff", true)) {
                                    TiffFile()
                                } else {
                                    null
                                }
                                if (viewableFile != null) {
                                    // fragActivity was already checked for null above, so
                                    // ctx.activity is non-null here on the main thread.
                                    viewableFile.logFallback(ctx.activity!!, fileObj)
                                }
                            }
                        } catch (openErr: Exception) {
                            openErr.printStackTrace()
                            Log.e(tag, "errore apertura file", openErr)
                        }
                    }
                }
            }
        }

        /**
         * Runs on the main thread in place of onPostExecute after a cancellation and only logs.
         */
        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }
    }
}
