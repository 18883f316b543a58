/*
 * Reads its setup from the fragment arguments once in onCreate, fills the view from those fields
 * in onViewCreated, and runs downloads as inner AsyncTasks that share the fragment's fields. Each
 * task shows a tagged progress dialog, posts a form to the URL in the background and parses the
 * reply into a receipt. Back on the main thread it removes the dialog, then either shows one of
 * four error dialogs or saves the decoded PDF and opens it. The receipt and summary tasks differ
 * only in the method string they send.
 */
package app.britefen

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.base.ResponseXmlHandler
import app.melbelor.ClickDispatcher2
import app.melbelor.TaggedClickListener
import app.network.DateUtils
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.xml7.RicevutaHandler
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Calendar
import org.xml.sax.SAXException

/**
 * Last step of the birth-benefit application: shows the message about the receipt (MESSAGGIO_PDF)
 * and, when PDF_DISPONIBILI, lets the receipt (METODO) and the summary (METODO_RIEPILOGO) of the
 * application ID_DOMANDA be downloaded and opened. "Fine" closes the service. The host activity
 * must implement OnEventListener.
 */
class PdfReceiptFragment : BaseFragment() {

    interface OnEventListener {
        /**
         * The user is done: close the service.
         */
        fun onConfirm2()
    }

    /**
     * Set in onAttach from the host context, and the Fine button reaches it only through a safe
     * call.
     */
    var listener: OnEventListener? = null

    val logTag: String = PdfReceiptFragment::class.java.simpleName
    val TAG: String = logTag

    /** The download started from a dialog (retry, summary). */
    var pendingTask: AsyncTask<Unit, Unit, Unit>? = null

    /** The receipt download started by its button. */
    var loadTask: AsyncTask<Unit, Unit, Unit>? = null

    private var pdfDisponibili = false
    private var messaggioPdf: String? = null
    private var url: String? = null
    private var servizio: String? = null
    private var metodo: String? = null
    private var metodoRiepilogo: String? = null
    private var verApp: String? = null
    private var src: String? = null
    private var cookies: String? = null
    private var idDomanda: String? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast fails for a host that does not implement OnEventListener, and the rethrow names
        // that context so the crash points at the wrong host.
        listener = try {
            context as OnEventListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnEventListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance across configuration changes, so a running task's references to the
        // fragment and its fields stay pointed at the live one.
        retainInstance = true
        // With no arguments every field keeps its default: pdfDisponibili is false and all strings
        // are null, which disables both buttons, and a task started anyway ends in the generic
        // error dialog.
        arguments?.let {
            // getBoolean returns false for a missing key, so the PDFs count as unavailable unless
            // the caller sets the key.
            pdfDisponibili = it.getBoolean("PDF_DISPONIBILI")
            messaggioPdf = it.getString("MESSAGGIO_PDF")
            url = it.getString("URL")
            servizio = it.getString("SERVIZIO")
            metodo = it.getString("METODO")
            metodoRiepilogo = it.getString("METODO_RIEPILOGO")
            verApp = it.getString("VER_APP")
            src = it.getString("SRC")
            cookies = it.getString("COOKIES")
            idDomanda = it.getString("ID_DOMANDA")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.britefen_ricevuta_pdf, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null message leaves the text view empty.
        view.findViewById<TextView>(R.id.tvMessaggioPdf).text = messaggioPdf
        val ricevuta = view.findViewById<Button>(R.id.btnScaricaRicevuta)
        val riepilogo = view.findViewById<Button>(R.id.btnScaricaRiepilogo)
        // Without PDFs the download buttons are shown but do nothing.
        ricevuta.isClickable = pdfDisponibili
        riepilogo.isClickable = pdfDisponibili
        ricevuta.isEnabled = pdfDisponibili
        riepilogo.isEnabled = pdfDisponibili
        ricevuta.setOnClickListener(ClickDispatcher2(this, -1))
        riepilogo.setOnClickListener(TaggedClickListener(this, 26))
        // Fine works whether or not PDFs are available.
        view.findViewById<Button>(R.id.btnFine).setOnClickListener { listener?.onConfirm2() }
    }

    /** Downloads the receipt. */
    open inner class ReceiptDownloadTask(private val method: String? = metodo) : AsyncTask<Unit, Unit, Unit>() {
        /**
         * Replaced again in onPreExecute, so each execution parses into a handler created for it.
         */
        private var handler = RicevutaHandler()
        private var response: String? = null
        private var segnalazione = Segnalazione()
        /**
         * The three flags are set only in doInBackground and read in onPostExecute. More than one
         * can end up true, and onPostExecute checks failed first.
         */
        private var failed = false
        private var xmlError = false
        private var sessionExpired = false

        /**
         * Runs on the main thread before doInBackground. The progress dialog's tag must match the
         * one onPostExecute looks up to remove it.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            // Without an activity no progress dialog is shown, but the download still runs.
            activity?.let {
                ProgressDialogFragment.Factory.newInstance(it, this, getString(R.string.caricamento), false)
                    .show(it.supportFragmentManager, "progressDialogFragmentForTask")
            }
            handler = RicevutaHandler()
        }

        override fun doInBackground(vararg params: Unit) {
            try {
                // A task cancelled before this point makes no request, and AsyncTask then calls
                // onCancelled instead of onPostExecute.
                if (!isCancelled) {
                    val map = HashMap<String, String>()
                    // Missing service or method strings are sent as empty values rather than left
                    // out.
                    map["Servizio"] = servizio ?: ""
                    map["Metodo"] = method ?: ""
                    // The id is sent as one name;value pair, for example "idDomanda;123", and a
                    // null id becomes the text "null".
                    map["Parametri"] = "idDomanda;$idDomanda"
                    // A missing URL, COOKIES, VER_APP or SRC argument throws at its !! and lands
                    // in the last catch, which sets failed.
                    response = HttpRequests.postForm(url!!, map, cookies!!, verApp!!, src!!)
                    // The handler fills its result as it parses. A reply that is not the expected
                    // XML goes to the SAXException branch below.
                    HttpRequests.parseXml(response!!, handler)
                }
            } catch (e: IOException) {
                failed = true
                Log.e(logTag, "IOException", e)
            } catch (e: SAXException) {
                xmlError = true
                // The reply is parsed again as a report so that its description can be shown. If
                // this second parse also fails, failed is set as well and wins in onPostExecute.
                try {
                    val reportHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(response!!, reportHandler)
                    segnalazione = reportHandler.report
                } catch (e1: Exception) {
                    failed = true
                }
            } catch (e: ResponseException) {
                // This flag leads to the session-ended dialog, whose OK finishes the activity.
                sessionExpired = true
            } catch (e: Exception) {
                failed = true
                Log.e(logTag, "Exception", e)
            }
        }

        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            // A detached fragment gets neither a dialog nor a file.
            val activity = activity ?: return
            activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")?.let {
                // commitAllowingStateLoss lets the removal go through even after the activity has
                // saved its state, where a plain commit would throw.
                activity.supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
            }
            val fragment = this@PdfReceiptFragment
            val receipt = handler.result
            // The first true case wins, in this order: failed, sessionExpired, xmlError, no
            // receipt, then success.
            when {
                failed -> MaterialAlertDialogBuilder(activity, 0)
                    .setTitle(activity.getString(R.string.attenzione))
                    .setMessage(activity.getString(R.string.MessageDialogError))
                    .setCancelable(false)
                    .setPositiveButton("Ok", ErrorDialogActionListener(activity, fragment, 6))
                    .show()
                sessionExpired -> AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                    .setTitle(R.string.attenzione)
                    .setMessage(R.string.sessione_utente_terminata)
                    .setPositiveButton(android.R.string.ok) { _, _ -> activity.finish() }
                    .show()
                // Falls back to the generic error text when the report has no description.
                xmlError -> AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                    .setTitle(R.string.attenzione)
                    .setMessage(segnalazione.descrizione ?: activity.getString(R.string.MessageDialogError))
                    .setPositiveButton(android.R.string.ok, ErrorDialogClickListener3(fragment, 1))
                    .show()
                // A reply that parsed cleanly but held no receipt still gets an error dialog
                // rather than an empty file.
                receipt == null -> MaterialAlertDialogBuilder(activity, 0)
                    .setTitle(getString(R.string.attenzione))
                    .setMessage(getString(R.string.msg_errore_generico))
                    .setPositiveButton("Ok", ErrorDialogClickListener3(fragment, 1))
                    .show()
                else -> saveAndOpen(receipt.name ?: "", receipt.pdfReceipt ?: "")
            }
        }
    }

    /** Downloads the receipt, from its button. */
    inner class PdfDownloadTask : ReceiptDownloadTask(metodo)

    /** Downloads the application's summary. */
    inner class PdfTask : ReceiptDownloadTask(metodoRiepilogo)

    /**
     * Writes the PDF to the downloads folder of the private files, named after the document and
     * the day, and opens it.
     */
    private fun saveAndOpen(name: String, pdfBase64: String) {
        /**
         * Throws IllegalStateException if the fragment is no longer attached. onPostExecute has
         * already returned early when there is no activity.
         */
        val context = requireActivity()
        /**
         * Invalid Base64 becomes an empty array, so an empty file is still written and handed to
         * the viewer.
         */
        val bytes = try {
            android.util.Base64.decode(pdfBase64, android.util.Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            ByteArray(0)
        }
        val timeStamp = DateUtils.formatCalendar(Calendar.getInstance())
        val folder = File(context.filesDir, context.getString(R.string.dir_file_downloaded))
        /**
         * Creates only the last folder level under filesDir, and does nothing if the folder
         * already exists. If the folder cannot be made, the write below throws and the failure is
         * logged.
         */
        folder.mkdir()
        /**
         * Slashes from the formatted day are removed so they are not read as path separators. An
         * empty name gives "INPS_BriteFen__" followed by the day, and a second download with the
         * same name on the same day overwrites the first.
         */
        val file = File(folder, "INPS_BriteFen_" + name + "_" + timeStamp.replace("/", "") + ".pdf")
        try {
            // use closes the stream even when the write throws.
            FileOutputStream(file).use { it.write(bytes) }
            app.files.viewer.PdfFile().logFallback(requireContext(), file)
        } catch (e: Exception) {
            // Write and open failures are only logged, and the user sees no dialog.
            Log.e(logTag, "apertura file", e)
        }
    }
}
