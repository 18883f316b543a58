/*
 * Loads and shows the 730 accounting summary for one year. onCreate reads the request parameters
 * from the arguments and starts LoadSummaryTask, which posts a form, parses the XML reply and
 * stores the one summary in riepiloghi. showRiepiloghi then either shows the server's message for
 * an undefined declaration type or binds the list to a RisultanzaContabileAdapter. When the
 * adapter calls onDownloadRequested, DownloadPdfTask posts a second request, decodes the returned
 * document into the app's files directory and passes the file to a viewer fallback. Both tasks
 * share the request fields and the progress-dialog tag, and they turn failures into flags that
 * their onPostExecute maps to a dialog.
 */
package anno730

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import androidx.viewbinding.ViewBindings
import app.gestione730.RisultanzaContabileAdapter
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.ui.binding.EsitiListBinding
import app.xml.handlers.DocumentHandler
import app.xml.handlers.EsitoRicercaHandler
import it.inps.mobile.app.model.GenericFile
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.gestione730.model.EsitoRicerca
import it.inps.mobile.app.tablet.R
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Calendar
import org.xml.sax.SAXException
import app.network.Base64Decoder
import app.network.DateUtils
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.files.viewer.PdfFile
import app.files.viewer.TiffFile

/**
 * Gestione 730
 * Questa classe gestisce la visualizzazione degli esiti nella pagina di risultanza contabile
 */
class RisultanzaContabileFragment : SecureCacheFragment(), RisultanzaContabileAdapter.DownloadListener {

    /**
     * Log tag for every log call in the fragment and in both inner tasks.
     */
    val TAG = RisultanzaContabileFragment::class.java.simpleName

    /**
     * Non-null only between onCreateView and onDestroyView. showRiepiloghi skips binding when it
     * is null, so a result that arrives without a view is kept in riepiloghi and bound later by
     * onViewCreated.
     */
    var binding: EsitiListBinding? = null
    /**
     * The running summary task, started once in onCreate. It is also passed to the progress dialog
     * factory by both tasks.
     */
    var loadTask: AsyncTask<Unit, Unit, Unit>? = null
    var listener: OnEventListener? = null

    /**
     * Request parameters copied from the arguments in onCreate. They stay null when there are no
     * arguments, and then the `!!` uses in the tasks throw NullPointerException, which the generic
     * catch turns into hasError.
     */
    var url: String? = null
    var servizio: String? = null
    var metodo: String? = null
    var metodoPdf: String? = null
    var verApp: String? = null
    var src: String? = null
    var cookies: String? = null
    var anno: String? = null

    var adapter: RisultanzaContabileAdapter? = null
    /**
     * Null until a summary load succeeds. After that it always holds exactly one element, which
     * can itself be null when the parser produced no result.
     */
    var riepiloghi: ArrayList<EsitoRicerca.Riepilogo?>? = null

    /**
     * Marker interface with no members: the host activity only has to implement it for onAttach to
     * succeed.
     */
    interface OnEventListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement OnEventListener makes attach fail with a
            // ClassCastException naming the context.
            listener = context as OnEventListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnEventListener")
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate")

        // The fragment instance survives configuration changes, so riepiloghi and the running task
        // are kept while only the view is rebuilt.
        retainInstance = true

        val args = arguments
        if (args != null) {
            url = args.getString("URL")
            servizio = args.getString("SERVIZIO")
            metodo = args.getString("METODO")
            metodoPdf = args.getString("METODO_PDF")
            verApp = args.getString("VER_APP")
            src = args.getString("SRC")
            cookies = args.getString("COOKIES")
            anno = args.getString("YEAR")
            // both keys are required
            args.getString("KEY_SECRET_CRYPT")!!
            args.getString("KEY_MAX_TIME_FILE")!!
        }

        // Started in onCreate rather than with the view. Because the instance is retained, the
        // summary is requested once per fragment, not once per view.
        loadTask = LoadSummaryTask().execute()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.gestione_730_risultanza_contabile, container, false)
        // missingId follows the current lookup so the exception names the first view not found.
        // For example, if the list is found but the title is not, the message names
        // sezioneDichiarazioniTitolo.
        var missingId = R.id.lvLista
        val list = ViewBindings.findChildViewById<ListView>(view, R.id.lvLista)
        if (list != null) {
            missingId = R.id.sezioneDichiarazioniTitolo
            val title = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.sezioneDichiarazioniTitolo)
            if (title != null) {
                val newBinding = EsitiListBinding(view as LinearLayout, list, title, 1)
                binding = newBinding
                return newBinding.root
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here means a late task result does not bind to a destroyed list,
        // because showRiepiloghi checks for null.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view has been recreated after a successful load, so the kept summary is bound again
        // without a new request.
        if (riepiloghi != null) {
            showRiepiloghi()
        }
    }

    /**
     * Fetches the summary off the UI thread. doInBackground only sets fields and flags, and
     * onPostExecute reads them on the UI thread to choose between an error dialog and
     * showRiepiloghi.
     */
    inner class LoadSummaryTask : AsyncTask<Unit, Unit, Unit>() {

        /**
         * Replaced with a fresh instance in onPreExecute. Its result is read in onPostExecute only
         * when no error flag is set.
         */
        var handler = EsitoRicercaHandler()
        var responseBody: String? = null
        var hasError = false
        var hasParseError = false
        var sessionExpired = false
        /**
         * Starts empty and is replaced only when the error reply is parsed in the SAXException
         * branch.
         */
        var segnalazione = Segnalazione()

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(TAG, "onPreExecute")
            val activity = activity
            if (activity != null) {
                // The dialog is registered under a fixed tag that onPostExecute looks up to remove
                // it. DownloadPdfTask uses the same tag.
                val pd = ProgressDialogFragment.Factory.newInstance(activity, loadTask, getString(R.string.caricamento), false)
                pd.show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }
            // instanzio oggetti necessari
            handler = EsitoRicercaHandler()
        }

        override fun doInBackground(vararg params: Unit) {
            Log.d(TAG, "doInBackground")
            try {
                activity!!.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE).getString("textCFperservizi", "12345678")

                // Cancellation is checked before the request and again before parsing, so a
                // cancelled task skips the remaining steps.
                if (!this.isCancelled) {

                    val post = HashMap<String, String>()
                    post["Servizio"] = servizio!!
                    post["Metodo"] = metodo!!
                    // The parameter string is the literal "anno;" followed by the YEAR argument,
                    // so a YEAR of N gives "anno;N".
                    post["Parametri"] = "anno;$anno"

                    // responseBody belongs to this task instance and starts null, so each new task
                    // makes one request.
                    if (responseBody == null || responseBody == "") {
                        responseBody = HttpRequests.postForm(url!!, post, cookies!!, verApp!!, src!!)
                    }
                    Log.i(metodo, "responseBody -> $responseBody")
                    if (!this.isCancelled) {
                        // Fills handler.result. A reply that is not the expected summary throws
                        // SAXException, which is handled below.
                        HttpRequests.parseXml(responseBody!!, handler)
                    }
                    // Called after parsing. Any exception it throws also lands in the catch blocks
                    // below, even when parsing succeeded.
                    activity?.let { HttpRequests.fetchEndpoint(it, "piwik_730_lista") }
                }

            } catch (e: IOException) {
                // Network failure: the body is reset and onPostExecute shows the generic error and
                // finishes the activity.
                responseBody = ""
                hasError = true
                Log.e(TAG, "IOException", e)
            } catch (e: SAXException) {
                // The reply was not a summary, so it is parsed again as an error report to get a
                // server description. If that parse also fails, hasError is set too and takes
                // priority in onPostExecute.
                hasParseError = true
                try {
                    val handlerResponseError = ResponseXmlHandler()
                    HttpRequests.parseXml(responseBody!!, handlerResponseError)
                    segnalazione = handlerResponseError.report
                } catch (e2: Exception) {
                    hasError = true
                    Log.e(TAG, "Exception1", e2)
                }

                Log.e(TAG, "SAXException", e)
            } catch (e: ResponseException) {
                // ResponseException is treated as an expired user session.
                sessionExpired = true
                Log.e(TAG, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                // Any other failure, including NullPointerException from missing parameters or a
                // detached activity, is reported as a generic error.
                responseBody = ""
                hasError = true
                Log.e(TAG, "Exception", e)
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(TAG, "onCancelled")
        }

        /**
         * Runs on the UI thread. If the activity is gone, nothing is shown and riepiloghi stays
         * unset.
         */
        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            Log.d(TAG, "onPostExecute")

            val activity = activity
            if (activity != null) {
                val fragmentManager = activity.supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                // rimuove il dialog di caricamento...
                val fragmentLoading = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (fragmentLoading != null) {
                    transaction.remove(fragmentLoading)
                    transaction.commitAllowingStateLoss()
                }
                // verifica stato post esecuzione
                if (hasError) {
                    // The branches are checked in order hasError, sessionExpired, hasParseError,
                    // then success. A parse error whose fallback parse also failed has both flags
                    // set and shows the generic message. OK finishes the activity.
                    val ocl = DialogInterface.OnClickListener { _, _ -> activity.finish() }
                    val title = activity.getString(R.string.attenzione)
                    val msg = activity.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(activity, 0)
                    builder.setTitle(title)
                    builder.setMessage(msg)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", ocl)
                    builder.create().show()
                } else if (sessionExpired) {
                    // The outer null check guarantees the activity here, so requireActivity does
                    // not throw.
                    val alertDialogBuilder = AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                    alertDialogBuilder.setTitle(R.string.attenzione)
                    alertDialogBuilder.setMessage(R.string.sessione_utente_terminata)
                    alertDialogBuilder.setPositiveButton(android.R.string.ok) { _, _ -> requireActivity().finish() }
                    alertDialogBuilder.show()
                } else if (hasParseError) {
                    val msg = segnalazione.descrizione
                    val ocl = DialogInterface.OnClickListener { _, _ -> activity.finish() }
                    val title = activity.getString(R.string.attenzione)
                    // Uses the server's description when the error reply carried one, otherwise
                    // the generic error text.
                    val msgBody = if (msg == null) activity.getString(R.string.MessageDialogError) else msg
                    val builder = MaterialAlertDialogBuilder(activity, 0)
                    builder.setTitle(title)
                    builder.setMessage(msgBody)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", ocl)
                    builder.create().show()
                } else {
                    // visualizzazione dei riepiloghi
                    var listaRiepiloghi = ArrayList<EsitoRicerca.Riepilogo?>()
                    // handler.result may be null. The list then holds a single null, which
                    // showRiepiloghi passes on to the adapter because the type comparison is
                    // false.
                    val esito = handler.result
                    listaRiepiloghi.add(esito?.riepilogo)

                    riepiloghi = listaRiepiloghi

                    showRiepiloghi()
                }
            }
        }
    }


    /**
     * Only the first element is examined. An empty or null list does nothing.
     */
    fun showRiepiloghi() {
        if (riepiloghi != null && riepiloghi!!.size > 0) {

            val riepilogo = riepiloghi!![0]
            // "NONDEFINITA" means no list is shown: the server's esito text is shown instead, and
            // OK pops this fragment off the back stack.
            if (riepilogo?.posizioneOrdinaria?.tipoDichiarazione == "NONDEFINITA") {
                val activity = requireActivity()
                val builder = MaterialAlertDialogBuilder(activity, 0)
                builder.setTitle(R.string.attenzione)
                builder.setCancelable(false)
                builder.setMessage(riepiloghi!![0]?.posizioneOrdinaria?.esito)
                builder.setPositiveButton(android.R.string.ok) { _, _ -> activity.supportFragmentManager.popBackStack() }
                builder.show()

            } else {

                val activity = requireActivity()
                // The adapter is built and stored even when there is no view. It is attached only
                // while a binding exists.
                adapter = RisultanzaContabileAdapter(riepiloghi!!, this, activity)
                if (binding == null) return
                binding!!.list.adapter = adapter
            }
        }
    }

    /**
     * Called by the adapter. tipo is not used, and requests made before a successful load are
     * ignored.
     */
    override fun onDownloadRequested(tipo: String) {
        if (riepiloghi != null) {

            // Both paths end in DownloadPdfTask. When no PDF viewer is found, a dialog first lets
            // the user continue, open the store page for a reader, or cancel.
            if (SecureCacheFragment.isPdfViewerAvailable(requireContext()))
            // il file è aperto nell'app se il viewer di adobe è presente
            {
                DownloadPdfTask().execute()
            } else {

                AlertDialog.Builder(requireContext()).apply {
                    setTitle(getString(R.string.attenzione))
                    setMessage(getString(R.string.message_pdf))
                    setPositiveButton("Ok") { _, _ ->
                        DownloadPdfTask().execute()
                    }
                    // Opens the store listing through ACTION_VIEW, and the download is not started
                    // in this case.
                    setNeutralButton("Scarica Adobe Reader") { _, _ ->
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.adobe.reader&hl=it&um=1")))
                    }
                    setNegativeButton("Annulla") { _, _ -> }
                }.show()
            }
        }
    }

    /**
     * Downloads the document and saves it to a file. It has the same flag and dialog structure as
     * LoadSummaryTask, plus filePath, which tells onPostExecute which file to open.
     */
    inner class DownloadPdfTask : AsyncTask<Unit, Unit, Unit>() {

        var handler = DocumentHandler()
        var responseBody: String? = null
        var pdfContent: String? = null
        var segnalazione: Segnalazione? = null
        var hasError = false
        var hasParseError = false
        var sessionExpired = false

        /**
         * Stays empty unless the output file was opened. onPostExecute only logs when it is empty.
         */
        var filePath = ""

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(TAG, "onPreExecute")
            val activity = activity
            if (activity != null) {
                val pd = ProgressDialogFragment.Factory.newInstance(activity, loadTask, getString(R.string.gestione730_carico_dettaglio_comunicazione), false)
                pd.show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }
            handler = DocumentHandler()
        }

        override fun doInBackground(vararg params: Unit) {
            Log.d(TAG, "doInBackground")
            try {
                val post = HashMap<String, String>()
                post["Servizio"] = servizio!!
                post["Metodo"] = metodoPdf!!
                post["Parametri"] = "anno;$anno"
                // Unlike the summary task, this always requests, with metodoPdf in place of
                // metodo.
                responseBody = HttpRequests.postForm(url!!, post, cookies!!, verApp!!, src!!)

                Log.i(metodo, "responseBody -> $responseBody")
                if (!this.isCancelled) {
                    HttpRequests.parseXml(responseBody!!, handler)
                }
                activity?.let { HttpRequests.fetchEndpoint(it, "piwik_730_download") }

                var outputStream: FileOutputStream? = null
                // The document arrives as a Base64 string inside the XML.
                pdfContent = handler.document?.documento

                // A missing or empty document is reported as a generic error, even though the
                // request succeeded.
                if (pdfContent != null && pdfContent != "") {

                    var bis: InputStream?
                    try {
                        //Save file to root directory
                        Log.i(TAG, "Save on root directory")
                        // Every "/" is removed from the formatted date, because a slash would be
                        // read as a path separator in the file name.
                        val filename = "INPS_Gestione730_4_" + DateUtils.formatCalendar(Calendar.getInstance()).replace("/", "") + ".pdf"
                        val activity: Context = activity!!
                        val rootDir = activity.filesDir
                        val downloadDir = File(rootDir.toString(), activity.getString(R.string.dir_file_downloaded))

                        // The result is ignored. An existing directory is fine, and if it cannot
                        // be created, opening the file below throws IOException.
                        downloadDir.mkdir()

                        val file = File(downloadDir, filename)
                        val fileStream = FileOutputStream(file)
                        filePath = file.absolutePath

                        val decodedBytes = Base64Decoder.decode(pdfContent)
                        bis = ByteArrayInputStream(decodedBytes)
                        outputStream = fileStream
                    } catch (e: IOException) {
                        Log.i(TAG, "Save on SD directory")
                        bis = null
                    }

                    // Copies in 8192-byte chunks until read returns -1. For example, 20000 decoded
                    // bytes are written as 8192, 8192 and 3616 bytes.
                    if (outputStream != null) {
                        val data = ByteArray(8192)
                        while (true) {
                            val count = bis!!.read(data)
                            if (count <= 0) {
                                break
                            }
                            outputStream.write(data, 0, count)
                        }
                        outputStream.close()
                    }
                } else {
                    hasError = true
                }
            } catch (e: IOException) {
                responseBody = ""
                hasError = true
                Log.e(TAG, "IOException", e)

            } catch (e: SAXException) {
                // Same fallback as in the summary task: reparse the reply as an error report for
                // its description.
                hasParseError = true
                try {
                    val handlerResponseError = ResponseXmlHandler()
                    HttpRequests.parseXml(responseBody!!, handlerResponseError)
                    segnalazione = handlerResponseError.report
                } catch (e2: Exception) {
                    hasError = true
                    Log.e(TAG, "Exception1", e2)

                }

                Log.e(TAG, "SAXException", e)
            } catch (e: ResponseException) {
                sessionExpired = true
                Log.e(TAG, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                responseBody = ""
                hasError = true
                Log.e(TAG, "Exception", e)
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(TAG, "onCancelled")
        }

        /**
         * Same priority order as the summary task. Here the generic error goes back with
         * onBackPressed instead of finishing the activity.
         */
        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            Log.d(TAG, "onPostExecute")
            val activity = activity
            if (activity != null) {
                val fragmentManager = activity.supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                // rimuove il dialog di caricamento...
                val fragmentLoading = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (fragmentLoading != null) {
                    transaction.remove(fragmentLoading)
                    transaction.commitAllowingStateLoss()
                }

                // verifica stato post esecuzione
                if (hasError) {
                    val title = getString(R.string.attenzione)
                    val message = resources.getString(R.string.msg_errore_generico)
                    val onClickListener = DialogInterface.OnClickListener { _, _ -> activity.onBackPressed() }

                    val builder = MaterialAlertDialogBuilder(activity, 0)
                    builder.setTitle(if (title == null) activity.getString(R.string.attenzione) else title)
                    builder.setMessage(if (message == null) activity.getString(R.string.MessageDialogError) else message)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", onClickListener)
                    builder.create().show()

                } else if (sessionExpired) {
                    val alertDialogBuilder = AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                    alertDialogBuilder.setTitle(R.string.attenzione)
                    alertDialogBuilder.setMessage(R.string.sessione_utente_terminata)
                    alertDialogBuilder.setPositiveButton(android.R.string.ok) { _, _ -> requireActivity().finish() }
                    alertDialogBuilder.show()
                } else if (hasParseError) {
                    // segnalazione is nullable in this task, so a parse error without a report
                    // falls back to the generic message.
                    val msg = if (segnalazione != null) segnalazione!!.descrizione else null
                    val ocl = DialogInterface.OnClickListener { _, _ -> requireActivity().finish() }
                    val title = activity.getString(R.string.attenzione)
                    val msgBody = if (msg == null) activity.getString(R.string.MessageDialogError) else msg
                    val builder = MaterialAlertDialogBuilder(activity, 0)
                    builder.setTitle(title)
                    builder.setMessage(msgBody)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", ocl)
                    builder.create().show()

                } else {

                    // avvio la visualizzazione del pdf se presente
                    if (filePath == "") {
                        // Reached when the file could not be opened for writing, since no error
                        // flag was set in that case.
                        Log.e(TAG, "path nullo!!!!")
                    } else {
                        try {
                            val f = File(filePath)
                            if (f.exists()) {
                                Log.v(TAG, "apertura file")

                                // seleziono il fallback in base al tipo selezionato
                                var mime = "application/pdf"
                                // Files written by this task are always named with ".pdf", so the
                                // PDF fallback is chosen for them. Any name ending in ".tiff"
                                // would pick the TIFF fallback.
                                if (f.name.endsWith(".tiff")) {
                                    mime = "application/tiff"
                                }

                                var fallback: GenericFile? = null
                                if (mime.equals("application/pdf", ignoreCase = true)) {
                                    fallback = PdfFile()
                                } else if (mime.equals("application/tiff", ignoreCase = true)) {
                                    fallback = TiffFile()
                                }

                                // The fallback gets the hosting activity and the saved file. A
                                // name matching neither type leaves fallback null, and nothing is
                                // opened.
                                fallback?.logFallback(this@RisultanzaContabileFragment.activity!!, f)

                            } else {
                                Log.e(TAG, "File not exists")
                            }
                        } catch (e: Exception) {
                            // Failures while opening are only logged, and no dialog is shown.
                            e.printStackTrace()
                            Log.e(TAG, "errore apertura file", e)
                        }

                    }
                }
            }
        }
    }
}
