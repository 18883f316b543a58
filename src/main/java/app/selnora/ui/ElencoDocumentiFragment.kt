/*
 * Shows a list of documents fetched from a remote service and lets the user download one as a PDF
 * or TIFF file and open it. On creation the fragment reads three endpoints and the cookie, version
 * and portal values from its arguments, then starts ElencoDocumentiTask. That task posts to
 * endpoint, parses the XML into an ElencoDocumentiCPVO and fills the list through populateList
 * once a view exists. A tap reported by the adapter reaches onDocumentAction, which starts
 * DownloadDocumentoTask. That task asks endpoint1 for the document detail, sends fields from that
 * detail to endpoint2, decodes the returned Base64 data into a file in the app's external files
 * directory and opens it. Both tasks share the downloadTask field and the progress dialog tag, and
 * settle their outcome through the same ordered checks of error flags.
 */
package app.selnora.ui

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.bonus.fragments.DialogClickListener
import app.network.ProgressDialogFragment
import app.network.HttpRequests
import app.network.ResponseException
import app.network.Base64Decoder
import app.network.DateUtils
import app.logging.AppLogger
import app.logging.LogEntry
import app.files.viewer.PdfFile
import app.files.viewer.TiffFile
import app.ui.ItemClickListener
import it.inps.mobile.app.model.GenericFile
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.selnora.model.Documenti
import it.inps.mobile.app.servizi.selnora.model.ElencoDocumentiCPVO
import it.inps.mobile.app.tablet.R
import app.base.SecureCacheFragment
import app.base.ResponseXmlHandler
import app.ui.binding.CommonListBinding
import app.ui.postbox.PostboxDocumentAdapter
import app.xml.DettaglioDocumentoHandler
import app.xml.DocumentoPdfHandler
import app.xml.ElencoDocumentiHandler
import app.dialog.DismissClickListener
import app.dialog.DialogClickListener3
import app.dialog.ActionClickListener
import app.click.DialogClickHandler
import app.click.DialogClickHandler2
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import javax.xml.parsers.ParserConfigurationException
import org.xml.sax.SAXException

/**
 * Implements OnDocumentActionListener so that the PostboxDocumentAdapter built in populateList can
 * report which row was tapped and which action tag it carried.
 */
class ElencoDocumentiFragment : SecureCacheFragment(), PostboxDocumentAdapter.OnDocumentActionListener {

    /**
     * Holds the view binding only between onCreateView and onDestroyView, and is null outside that
     * window, so background callbacks must test it before touching views.
     */
    private var _binding: CommonListBinding? = null
    /**
     * Throws if read while _binding is null, so it is safe to use only while a view exists.
     */
    private val binding get() = _binding!!
    /**
     * endpoint serves the document list, endpoint1 the detail of one document and endpoint2 its
     * file data; all three are copied from the arguments in onCreate.
     */
    private var endpoint: String? = null
    private var endpoint1: String? = null
    private var endpoint2: String? = null
    /**
     * cookie, versioneApp and srcPortal are passed unchanged to every HttpRequests.postForm call
     * made by both tasks.
     */
    private var cookie: String? = null
    private var versioneApp: String? = null
    private var srcPortal: String? = null
    /**
     * Set only when ElencoDocumentiTask succeeds; because the instance is retained, it survives
     * activity recreation and lets onViewCreated rebuild the list without a new request.
     */
    var elenco: ElencoDocumentiCPVO? = null
    private var adapter: PostboxDocumentAdapter? = null
    /**
     * Assigned in onAttach from the host activity, which must implement OnElencoLettereListener.
     */
    var listener: OnElencoLettereListener? = null
    val TAG = "ElencoDocumentiFragment"
    val logTag get() = TAG
    /**
     * Holds whichever task was started last, either the list request or a download, and is handed
     * to each ProgressDialogFragment in onPreExecute.
     */
    var downloadTask: AsyncTask<Unit, Unit, Unit>? = null
    /**
     * The saved file name is filePrefix, then "SelnoRa_", then the date without slashes, then
     * pdfExtension or tiffExtension as chosen by the type code "1" or "2".
     */
    val filePrefix = "ACME_"
    val tiffExtension = ".tiff"
    val pdfExtension = ".pdf"

    /**
     * newInstance stores all six values in the arguments Bundle under the same keys that onCreate
     * reads back, so they survive when the system recreates the fragment.
     */
    object Factory {
        fun newInstance(endpoint: String?, endpoint1: String?, endpoint2: String?, cookie: String?, versioneApp: String?, srcPortal: String) = ElencoDocumentiFragment().apply {
            arguments = Bundle().apply {
                putString("KEY_ENDPOINT", endpoint)
                putString("KEY_ENDPOINT_1", endpoint1)
                putString("KEY_ENDPOINT_2", endpoint2)
                putString("KEY_Cookie", cookie)
                putString("KEY_SRC_PORTAL", srcPortal)
                putString("KEY_VERSIONE_APP", versioneApp)
            }
        }
    }

    /**
     * The host activity must implement this interface; onAttach rejects any host that does not.
     */
    interface OnElencoLettereListener {
        fun onLetteraSelected(documento: Documenti)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The cast throws ClassCastException when the host does not implement the interface;
            // it is rethrown with a message that names the activity.
            listener = context as OnElencoLettereListener
        } catch (e: ClassCastException) {
            throw ClassCastException(activity.toString() + " must implement OnElencoLettereListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate")
        // Keeps this instance, its fields and any running task across activity recreation, so the
        // list request in onCreate runs only once.
        retainInstance = true

        arguments?.run {
            endpoint = getString("KEY_ENDPOINT")
            endpoint2 = getString("KEY_ENDPOINT_2")
            endpoint1 = getString("KEY_ENDPOINT_1")
            cookie = getString("KEY_Cookie")
            srcPortal = getString("KEY_SRC_PORTAL")
            versioneApp = getString("KEY_VERSIONE_APP")
        }

        // The request starts before any view exists; onPostExecute checks _binding and
        // onViewCreated checks elenco, so the list appears whichever of the two happens last.
        downloadTask = ElencoDocumentiTask().execute()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        _binding = CommonListBinding.inflate(inflater, container)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the old view be freed while the retained fragment lives on.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.title.text = getString(R.string.cassetta_postale_title_elenco_comunicazioni)

        // Fills the list only when an earlier request already stored a non-empty list, as when the
        // view is rebuilt while the fragment was retained.
        if (elenco != null && elenco!!.listaDocumenti != null && elenco?.listaDocumenti!!.isNotEmpty()) {
            populateList()
        }
    }

    /**
     * Requires elenco to be non-null and a live view; each call builds a new adapter over the
     * current elenco and routes row clicks through ItemClickListener.
     */
    fun populateList() {
        adapter = PostboxDocumentAdapter(elenco!!, this, activity)
        binding.list.adapter = adapter
        binding.list.onItemClickListener = ItemClickListener(this, 1)
    }

    // Callback dall'adapter
    override fun onDocumentAction(position: Int, tag: String?) {

        // The tag "TAG_doc" selects the PDF message and later type code "1"; any other tag,
        // including null, selects the TIFF message and type code "2".
        val msg = if ("TAG_doc" == tag) getString(R.string.message_pdf) else getString(R.string.message_tiff)

        // A download starts only when a viewer is reported available; otherwise a dialog offers to
        // go on through DocumentDownloadClickListener with the same tag and position, to cancel,
        // or to use the neutral button.
        val isViewerAvailable = isPdfViewerAvailable(requireContext())

        if (isViewerAvailable) {
            if (tag == "TAG_doc") {
                // position indexes listaDocumenti directly, and idLotto and idMassiva must both be
                // non-null for the row.
                val idLotto = elenco?.listaDocumenti!![position].idLotto!!
                val idProgressivoMissiva = elenco?.listaDocumenti!![position].idMassiva!!
                // The third entry is the type code that DownloadDocumentoTask sends as tipoLettera
                // and uses to pick the extension; a PDF tap on a row with idLotto "A" and
                // idMassiva "B" builds ["A", "B", "1"].
                val parametri = arrayListOf(idLotto, idProgressivoMissiva, "1")
                // Replaces downloadTask with the new download, so the field no longer refers to
                // the list request.
                downloadTask = DownloadDocumentoTask(parametri).execute()
            } else {
                val idLotto = elenco?.listaDocumenti!![position].idLotto!!
                val idProgressivoMissiva = elenco?.listaDocumenti!![position].idMassiva!!
                val parametri = arrayListOf(idLotto, idProgressivoMissiva, "2")
                downloadTask = DownloadDocumentoTask(parametri).execute()
            }
        } else {
            val alertDialogBuider = AlertDialog.Builder(requireActivity())
            // Set Alert Title
            alertDialogBuider.setTitle(getString(R.string.attenzione))
            // Displaying a message
            alertDialogBuider.setMessage(msg)
            alertDialogBuider.setPositiveButton(android.R.string.ok, DocumentDownloadClickListener(this, tag.orEmpty(), position))
            alertDialogBuider.setNegativeButton(R.string.annulla, DismissClickListener(17))
            alertDialogBuider.setNeutralButton("Scarica Adobe Reader", MarketDialogClickListener(this, 0))

            // building the alert dialog
            alertDialogBuider.create().show()
        }
    }

    /*
     *
     * Classe principale di tipo AsyncTask per la richiesta del servizio di elenco degli invii di comunicazioni
     *
     */
    private inner class ElencoDocumentiTask : AsyncTask<Unit, Unit, Unit>() {

        // Controllo errore durante la comunicazione
        private var hasError: Boolean = false
        // Controllo errore sessione utente
        private var sessionExpired: Boolean = false
        // Controllo segnalazione ricevuta come risposta al servizio
        private var hasSegnalazione: Boolean = false
        /**
         * Keeps the raw response text so the SAXException handler can parse it again as a
         * segnalazione and the final log entry can include it.
         */
        private var result: String? = null

        /**
         * Filled only when the body fails to parse as a list but does parse as a
         * ResponseXmlHandler report.
         */
        private var segnalazione: Segnalazione? = null
        // Oggetto attraverso cui mantenere la risposta ottenuta dal servizio
        private var response: ElencoDocumentiHandler? = null


        /**
         * Runs on the main thread before doInBackground; it shows the progress dialog under the
         * tag that onPostExecute looks up, and creates the handler that doInBackground fills.
         */
        override fun onPreExecute() {
            super.onPreExecute()

            val tag = "progressDialogFragmentForTask"

            val df = ProgressDialogFragment.Factory.newInstance(activity, downloadTask, getString(R.string.caricamento), false)

            // With no host activity no dialog is shown, and onPostExecute then finds nothing to
            // remove.
            activity?.supportFragmentManager?.let { df.show(it, tag) }

            response = ElencoDocumentiHandler()
        }


        override fun doInBackground(vararg params: Unit?) {
            var e: Exception? = null
            Log.d(TAG, "doInBackground")
            try {

                // Cancellation is checked before the request and again before parsing; a cancel
                // during the network call skips parsing, but the analytics call below still runs.
                if (!isCancelled) {

                    // HashMap for request parameters
                    val postParams = HashMap<String, String>()

                    // Sends an empty parameter map, so the cookie, app version and portal values
                    // are the only request data.
                    result = HttpRequests.postForm(endpoint, postParams, cookie, versioneApp, srcPortal)

                    if (!isCancelled) {

                        // Parse response
                        HttpRequests.parseXml(result, response)
                    }

                    // analytics tracking
                    HttpRequests.fetchEndpoint(activity, "piwik_cassetta_postale")
                }
            } catch (ioException: IOException) {
                // An I/O failure sets result to an empty string so the log holds no partial text,
                // and sets hasError for the generic error dialog.
                e = ioException
                result = ""
                hasError = true
                Log.e(TAG, "IOException", ioException)
            } catch (saxException: SAXException) {
                // A SAXException means the body is not a document list; it is parsed again with
                // ResponseXmlHandler to read a segnalazione.
                e = saxException
                // segnalazione
                hasSegnalazione = true
                try {
                    val segnalazioneResponse = ResponseXmlHandler()
                    HttpRequests.parseXml(result, segnalazioneResponse)

                    this.segnalazione = segnalazioneResponse.report
                } catch (ex: Exception) {
                    // When the second parse also fails both flags are set, and onPostExecute tests
                    // hasError first, so the generic error dialog is shown.
                    hasError = true
                    Log.e(TAG, "Exception", ex)
                    AppLogger.log(LogEntry.create("$TAG/ElencoDocumentiTask", exception = ex.toString()))
                }
                Log.e(TAG, "SAXException", saxException)
            } catch (parserConfigurationException: ParserConfigurationException) {
                e = parserConfigurationException
                hasError = true
                Log.e(TAG, "ParserConfigurationException", parserConfigurationException)
            } catch (sessioneAutenticazioneTerminataException: ResponseException) {
                // A ResponseException is treated as an ended user session; because the catches are
                // tried in order, the final Exception catch sees only the other failures.
                e = sessioneAutenticazioneTerminataException
                sessionExpired = true
                Log.e(TAG, "SessioneUtenteTerminataException", sessioneAutenticazioneTerminataException)
            } catch (exception: Exception) {
                e = exception
                result = ""
                hasError = true
                Log.e(TAG, "Exception", exception)
            }

            // Writes one log entry per run with the endpoint, the raw result and the exception;
            // with no exception, e.toString() on the null value yields the text "null".
            AppLogger.log(
                    LogEntry.create("$TAG/ElencoDocumentiTask", endpoint ?: "", result ?: "", e.toString()))
        }


        /**
         * AsyncTask calls this instead of onPostExecute after a cancel; it only logs.
         */
        override fun onCancelled() {
            super.onCancelled()
            Log.d(TAG, "onCancelled")
        }


        override fun onPostExecute(aResult: Unit?) {
            super.onPostExecute(aResult)
            Log.d(TAG, "onPostExecute")

            super.onPostExecute(aResult)

            // When the fragment is detached no dialog is removed and the result is dropped.
            // Otherwise the checks run in a fixed order: hasError, then sessionExpired, then
            // hasSegnalazione, then a missing list, and only then success, so the first flag set
            // decides the dialog.
            val activity = activity
            if (activity != null) {

                // dismissing the progress dialog for the current task
                val fm = activity.supportFragmentManager
                val ft = fm.beginTransaction()
                // The progress dialog is found by the tag used in onPreExecute, and the
                // transaction is committed only if the dialog was found.
                var prev = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (prev != null) {
                    ft.remove(prev!!)
                    ft.commit()
                }

                // Callback sul risultato ottenuto dal servizio
                if (hasError) {

                    // richiesta non inviata oppure parsing non riuscito
                    MaterialAlertDialogBuilder(activity)
                            .setTitle(activity.getString(R.string.attenzione))
                            .setMessage(activity.getString(R.string.MessageDialogError))
                            .setCancelable(false)
                            .setPositiveButton("Ok", ActionClickListener(activity, 20, this@ElencoDocumentiFragment))
                            .create()
                            .show()
                } else if (sessionExpired) {
                    // sessione utente terminata
                    // messaggio di alert
                    AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                            .setTitle(R.string.attenzione)
                            .setMessage(R.string.sessione_utente_terminata)
                            .setPositiveButton(android.R.string.ok, ExitDialogClickListener(this@ElencoDocumentiFragment, 1))
                            .show()
                } else if (hasSegnalazione) {
                    // Caso Segnalazione generica del servizio
                    val context = this@ElencoDocumentiFragment.activity!!
                    // Joins the description and code with " - "; a description "Nessun documento"
                    // with code "12" gives "Nessun documento - 12".
                    val message = segnalazione?.descrizione + " - " + segnalazione?.codice
                    MaterialAlertDialogBuilder(context)
                            .setTitle(context.getString(R.string.attenzione))
                            .setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton("Ok", DialogClickListener(activity, 2))
                            .create()
                            .show()
                    Log.i(TAG, "segnalazione")
                } else if (response?.elenco == null) {

                    // risposta non valorizzata
                    val dialog = MaterialAlertDialogBuilder(activity)
                            .setTitle(getString(R.string.attenzione))
                            .setMessage(resources.getString(R.string.msg_errore_generico))
                            .setCancelable(false)
                            .setPositiveButton("Ok", DialogClickListener3(activity, 13, this@ElencoDocumentiFragment))
                            .create()
                    // Together with the builder's setCancelable(false), this leaves the Ok button
                    // as the only way to close the dialog.
                    dialog.setCancelable(false)
                    dialog.show()
                } else {

                    // the result obtained from the remote service is shown in the list
                    elenco = response?.elenco
                    // The binding is null when the view was destroyed while the request ran;
                    // elenco is still stored, and onViewCreated fills the list once a new view
                    // exists.
                    if (_binding != null) {
                        populateList()
                    }
                }
            }
        }


    }

    /*
     * Download del documento selezionato e apertura del file
     */
    inner class DownloadDocumentoTask(private val params: ArrayList<String>) : AsyncTask<Unit, Unit, Unit>() {

        /**
         * Same flag meanings as in ElencoDocumentiTask; onPostExecute tests them in the same
         * order.
         */
        private var hasError: Boolean = false
        private var sessionExpired: Boolean = false
        private var hasSegnalazione: Boolean = false
        private var result: String? = null
        private var segnalazione: Segnalazione? = null
        /**
         * One handler per request: dettaglioResponse parses the endpoint1 reply and
         * downloadResponse parses the endpoint2 reply.
         */
        private var dettaglioResponse: DettaglioDocumentoHandler? = null
        private var downloadResponse: DocumentoPdfHandler? = null
        /**
         * Stays empty unless the output file was opened for writing, and onPostExecute opens a
         * file only when it is not empty.
         */
        private var savedPath = ""

        override fun onPreExecute() {
            super.onPreExecute()

            // Uses the same tag as the list task, so either task's onPostExecute removes whichever
            // progress dialog is showing under that tag.
            ProgressDialogFragment.Factory.newInstance(this@ElencoDocumentiFragment.activity, downloadTask, getString(R.string.caricamento), false).apply {
                this@ElencoDocumentiFragment.activity?.supportFragmentManager?.let {
                    this.show(it, "progressDialogFragmentForTask")
                }
            }

            dettaglioResponse = DettaglioDocumentoHandler()
            downloadResponse = DocumentoPdfHandler()
        }

        override fun doInBackground(vararg p0: Unit?) {
            var e: Exception? = null
            // Cleared at the start so that any failure before the file is opened leaves it empty.
            savedPath = ""
            try {

                // HashMap for request parameters
                val postParams = HashMap<String, String?>()
                // params[0] and params[1] are the row ids from onDocumentAction; the same map is
                // reused for the second request, so endpoint2 receives them as well.
                postParams["idLotto"] = params[0]
                postParams["idProgressivoMissiva"] = params[1]

                // Fetch document details
                result = HttpRequests.postForm(endpoint1, postParams, cookie, versioneApp, srcPortal)

                val details = "$TAG/DettaglioAndDownloadCP urlDettaglio"
                val screenName1 = endpoint1 ?: ""
                val postResult = result ?: ""
                // Logs the raw detail reply before it is parsed, so it is recorded even when
                // parsing then throws.
                AppLogger.log(LogEntry.create(details, screenName1, postResult))

                if (!isCancelled) {

                    // Parse response
                    HttpRequests.parseXml(result, dettaglioResponse)
                }


                // set request parameters
                if (dettaglioResponse!!.dettaglioDocumento != null) {
                    // The four extra fields are added only when a detail was parsed; without one,
                    // the second request still goes out with just the two ids.
                    postParams["idLettera"] = dettaglioResponse!!.dettaglioDocumento!!.value_IdLettera
                    // tipoLettera is the type code from onDocumentAction, "1" for the document
                    // action and "2" for the other one.
                    postParams["tipoLettera"] = params[2]
                    postParams["codiceSpedizione"] = dettaglioResponse?.dettaglioDocumento!!.value_CodiceSpedizione
                    postParams["idProceduraInvio"] = dettaglioResponse?.dettaglioDocumento!!.value_IdProceduraInvio
                }

                // Fetch document data
                result = HttpRequests.postForm(endpoint2, postParams, cookie, versioneApp, srcPortal)

                val details1 = "$TAG/DettaglioAndDownloadCP urlDownloadFile"
                val screenName = endpoint2 ?: ""
                val result1 = result ?: ""
                AppLogger.log(LogEntry.create(details1, screenName, result1))

                if (!isCancelled) {

                    // Parse response
                    HttpRequests.parseXml(result, downloadResponse)
                }
                // The document bytes come from value_DataPDF whatever the type code, and are
                // decoded wholly into memory; a null downloadDocumento throws here and ends in the
                // generic Exception catch, which sets hasError.
                val downloadDocumento = downloadResponse!!.downloadDocumento
                val pdfData = Base64Decoder.decode(downloadDocumento!!.value_DataPDF)

                val inputStream = ByteArrayInputStream(pdfData)
                var outputStream: FileOutputStream? = null
                // "1" gives pdfExtension and "2" gives tiffExtension; the extension later decides
                // which viewer class onPostExecute uses.
                val extension = if ("1" == params[2]) pdfExtension else if ("2" == params[2]) tiffExtension else null

                val today = DateUtils.formatCalendar(Calendar.getInstance())
                // Removing the slashes keeps the formatted date from adding path separators to the
                // file name.
                val datestring = today.replace("/", "")
                // The name is filePrefix + "SelnoRa_" + the day's date with slashes
                // removed + extension. Two downloads of the same type on the same day share one
                // name. FileOutputStream truncates, so the second overwrites the first.
                val fileName = filePrefix + "SelnoRa_" + datestring + extension

                try {
                    Log.i(TAG, "Save on root directory")

                    // getExternalFilesDir(null) is storage private to the app, and
                    // FileOutputStream creates the file or truncates an existing one.
                    val externalFileDir = activity!!.getExternalFilesDir(null)
                    val outputFile = File(externalFileDir, fileName)
                    outputStream = FileOutputStream(outputFile)
                    savedPath = outputFile.absolutePath
                } catch (io: IOException) {
                    // When opening fails, outputStream stays null and savedPath stays empty, so
                    // nothing is written and onPostExecute opens no file.
                    Log.i(TAG, "Save on SD directory")
                }

                if (outputStream != null) {
                    // Copies in 8192-byte chunks until read returns -1 at the end of the stream;
                    // 20000 bytes are written as 8192, 8192 and 3616.
                    val buffer = ByteArray(8192)
                    while (true) {
                        val idx = inputStream.read(buffer)
                        if (idx <= 0) {
                            break
                        }
                        outputStream.write(buffer, 0, idx)
                    }
                    // Closing releases the file before onPostExecute reopens it by path.
                    outputStream.close()
                }
            } catch (ioException: IOException) {
                e = ioException
                result = ""
                hasError = true
                Log.e(TAG, "IOException", ioException)
            } catch (saxException: SAXException) {
                // As in the list task, an unparseable reply is parsed again as a segnalazione, and
                // hasError is also set if that parse fails.
                e = saxException
                // segnalazione
                hasSegnalazione = true
                try {
                    val segnalazioneResponse = ResponseXmlHandler()
                    HttpRequests.parseXml(result, segnalazioneResponse)

                    this.segnalazione = segnalazioneResponse.report

                } catch (ex: Exception) {
                    hasError = true
                    Log.e(TAG, "Exception", ex)
                    val detail = "$TAG/DettaglioAndDownloadCP"
                    AppLogger.log(LogEntry.create(detail, exception = ex.toString()))
                }
                Log.e(TAG, "SAXException", saxException)
            } catch (parserConfigurationException: ParserConfigurationException) {
                e = parserConfigurationException
                hasError = true
                Log.e(TAG, "ParserConfigurationException", parserConfigurationException)
            } catch (sessioneUtenteTerminataException: ResponseException) {
                // A ResponseException from either request marks the session as ended.
                e = sessioneUtenteTerminataException
                sessionExpired = true
                Log.e(TAG, "SessioneUtenteTerminataException", sessioneUtenteTerminataException)
            } catch (exception: Exception) {
                e = exception
                result = ""
                hasError = true
                Log.e(TAG, "Exception", exception)
            }


            Log.d(TAG, "path file-> $savedPath")
            val detail = "$TAG/DettaglioAndDownloadCP"
            val response = result ?: ""
            // Writes one summary entry per download; result holds the endpoint2 reply when both
            // requests ran, or an empty string after an I/O or generic failure.
            AppLogger.log(LogEntry.create(detail, response = response, exception = e.toString()))

        }

        /**
         * Runs the same ordered checks as the list task, but each branch uses its own click
         * handler, and success opens the saved file instead of filling the list.
         */
        override fun onPostExecute(aResult: Unit?) {
            Log.d(TAG, "onPostExecute")

            super.onPostExecute(aResult)

            val activity = activity
            if (activity != null) {

                // dismissing the progress dialog for the current task
                val fm = activity.supportFragmentManager
                val ft = fm.beginTransaction()
                // Removes the progress dialog shown in onPreExecute, found by its shared tag.
                var prev = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (prev != null) {
                    ft.remove(prev!!)
                    ft.commit()
                }

                // Callback sul risultato ottenuto dal servizio
                if (hasError) {

                    // richiesta non inviata oppure parsing non riuscito
                    MaterialAlertDialogBuilder(activity)
                            .setTitle(activity.getString(R.string.attenzione))
                            .setMessage(activity.getString(R.string.MessageDialogError))
                            .setCancelable(false)
                            .setPositiveButton("Ok", DialogClickHandler(21, this@ElencoDocumentiFragment))
                            .create()
                            .show()
                } else if (sessionExpired) {
                    // sessione utente terminata
                    // messaggio di alert
                    AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                            .setTitle(R.string.attenzione)
                            .setMessage(R.string.sessione_utente_terminata)
                            .setPositiveButton(android.R.string.ok, ExitDialogClickListener(this@ElencoDocumentiFragment, 0))
                            .show()
                } else if (hasSegnalazione) {
                    // Caso Segnalazione generica del servizio
                    val message = segnalazione?.codice
                    // Only the segnalazione code is shown here, and the generic error text is used
                    // when the code is null.
                    MaterialAlertDialogBuilder(activity)
                            .setTitle(activity.getString(R.string.attenzione))
                            .setMessage(message ?: activity.getString(R.string.MessageDialogError))
                            .setCancelable(false)
                            .setPositiveButton("Ok", DialogClickHandler2(17, this@ElencoDocumentiFragment))
                            .create()
                            .show()
                    Log.i(TAG, "segnalazione")
                } else if (dettaglioResponse?.dettaglioDocumento == null) {

                    // risposta non valorizzata
                    val dialog = MaterialAlertDialogBuilder(activity)
                            .setTitle(getString(R.string.attenzione))
                            .setMessage(resources.getString(R.string.msg_errore_generico))
                            .setCancelable(false)
                            .setPositiveButton("Ok", MarketDialogClickListener(this@ElencoDocumentiFragment, 1))
                            .create()
                    // With the builder's setCancelable(false), the Ok button is the only way to
                    // close the dialog.
                    dialog.setCancelable(false)
                    dialog.show()
                } else {
                    try {

                        // Continues only when the output stream was opened, which is when
                        // savedPath was set, and then only if the file still exists on disk.
                        if (aResult != null && savedPath != "") {
                            val outputFile = File(savedPath)
                            if (outputFile.exists()) {
                                Log.v(TAG, "apertura file")
                                val file: GenericFile?
                                val type = if (outputFile.name.endsWith(".tiff")) "application/tiff" else "application/pdf"
                                // The file name ending picks the class: ".tiff" gives TiffFile and
                                // every other name gives PdfFile.
                                file = if (type.equals("application/pdf", true)) {
                                    PdfFile()
                                } else if (type.equals("application/tiff", true)) {
                                    TiffFile()
                                } else {
                                    null
                                }
                                if (file == null) {
                                    return
                                }
                                // Passes the host activity and the saved file to the chosen
                                // GenericFile.
                                file.logFallback(this@ElencoDocumentiFragment.activity!!, outputFile)
                            }
                        } else {
                            Log.e(TAG, "path nullo!!!!")
                        }

                    } catch (ex: Exception) {
                        // Any failure while opening is logged and not rethrown, so the fragment
                        // stays on screen.
                        ex.printStackTrace()
                        Log.e(TAG, "errore apertura file", ex)
                    }

                }
            }
        }


    }

}
