/*
 * Shows the details of one pension application (a DomandaVO) and downloads its outcome letter.
 * onCreate reads the endpoint, cookie, app version, portal and the application JSON from the
 * arguments, and onViewCreated fills the text views and shows or hides the download button. A
 * click starts LetteraDownloadTask. The task posts a form, parses the XML reply into a
 * DocumentoHandler, writes the base64 content to a file under filesDir, and then opens that file
 * or shows an error dialog. The task reads the same binding and fields as the fragment, so it
 * relies on the view still being present when it runs.
 */
package app.ui.listener

import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.dettaglio.DialogClickHandler
import app.dettaglio.DialogClickListener
import app.files.viewer.PdfFile
import app.files.viewer.TiffFile
import app.network.StringUtils
import app.network.Base64Decoder
import app.network.DateUtils
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.ui.binding.DettaglioDomandaBinding
import app.xml8.DocumentoHandler
import selrilio.ErrorDialogListener
import com.google.gson.Gson
import it.inps.mobile.app.model.GenericFile
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.esitodomandepensione.model.DomandaVO
import it.inps.mobile.app.tablet.R
import com.google.gson.reflect.TypeToken
import org.xml.sax.SAXException
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Calendar
import java.util.Locale

class DettaglioDomandaFragment : SecureCacheFragment() {

    val logTag = DettaglioDomandaFragment::class.java.simpleName
    /**
     * Non-null only between onCreateView and onDestroyView. Every access uses !!, so touching
     * views outside that window throws.
     */
    private var binding: DettaglioDomandaBinding? = null
    private var domanda: DomandaVO? = null
    private var endpoint: String? = null
    private var cookie: String? = null
    private var appVersion: String? = null
    private var sourcePortal: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(DettaglioDomandaFragment::class.java.simpleName, "onCreate")
        // The retained instance keeps the parsed domanda and a running downloadTask across
        // configuration changes, so onCreate does not parse the arguments again.
        retainInstance = true
        val bundle = arguments
        if (bundle != null) {
            endpoint = bundle.getString("KEY_ENDPOINT")
            cookie = bundle.getString("KEY_Cookie")
            sourcePortal = bundle.getString("KEY_SRC_PORTAL")
            appVersion = bundle.getString("KEY_VERSIONE_APP")
            val tmpValue = bundle.getString("KEY_DOMANDA")
            if (tmpValue != null) {
                // A missing KEY_DOMANDA leaves domanda null. onViewCreated then skips filling the
                // views and leaves the button at its layout visibility. Malformed JSON makes Gson
                // throw here.
                domanda = Gson().fromJson(tmpValue, object: TypeToken<DomandaVO?>() {}.type)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)


        // Inflate the layout for this fragment
        val root = inflater.inflate(R.layout.esitodomandepensione_dettagliodomanda, container, false) as LinearLayout
        binding = DettaglioDomandaBinding.bind(root)
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each click builds a new task and stores it in downloadTask before execute().
        // onPreExecute passes that field to the progress dialog, so the field must already point
        // at the new task.
        binding!!.btnScarica.setOnClickListener {
            downloadTask = LetteraDownloadTask()
            downloadTask?.execute()
        }
        val domanda = domanda
        if(domanda != null) {
            binding!!.tvTitolo.text = getString(R.string.esitodomandepensione_domanda_pensione, StringUtils.valueOrDefault(binding!!.tvTitolo.context, domanda.numDomanda, null))
            // indConvInt must be non-null here or !! throws. The check is a case-insensitive
            // substring match: "TRUE" gives "Si", "False" gives "No", and any other value gives
            // null, which is passed to valueOrDefault like the other fields.
            val convInt = if (domanda.indConvInt!!.lowercase(Locale.ITALY).contains("true")) {
                "Si"
            } else {
                if (domanda.indConvInt!!.lowercase(Locale.ITALY).contains("false")) "No" else null
            }
            binding!!.tvProdotto.text = StringUtils.valueOrDefault(binding!!.tvProdotto.context, domanda.descIstanza, null)
            binding!!.tvSedeAgenzia.text = StringUtils.valueOrDefault(binding!!.tvSedeAgenzia.context, domanda.sedeDomanda, null)
            binding!!.tvDataPres.text = DateUtils.reformatDate(StringUtils.valueOrDefault(binding!!.tvDataPres.context, domanda.dataPresentazioneIstanza, null), 1)
            binding!!.tvRelazione.text = StringUtils.valueOrDefault(binding!!.tvRelazione.context, domanda.descRelazioneProdotto, null)
            binding!!.tvFase.text = StringUtils.valueOrDefault(binding!!.tvFase.context, domanda.descFase, null)
            binding!!.tvTipoDelega.text = StringUtils.valueOrDefault(binding!!.tvTipoDelega.context, domanda.descTipoDelega, null)
            binding!!.tvConvIntern.text = StringUtils.valueOrDefault(binding!!.tvConvIntern.context, convInt, null)
            binding!!.tvDataInizioFase.text = DateUtils.reformatDate(StringUtils.valueOrDefault(binding!!.tvDataInizioFase.context, domanda.dataPresentazioneFase, null), 1)
            binding!!.tvStatoLavorazione.text = StringUtils.valueOrDefault(binding!!.tvStatoLavorazione.context, domanda.descSituazione, null)
            binding!!.tvDataLavorazione.text = DateUtils.reformatDate(StringUtils.valueOrDefault(binding!!.tvDataLavorazione.context, domanda.dataPresentazioneFase, null), 1)

            // Status "01" has no letter to download
            val codSituazione = StringUtils.valueOrDefault(requireContext(), domanda.codSituazione, null)
            // The check uses contains, not equals, so any code with "01" inside it, such as "101",
            // also hides the button.
            if(codSituazione.contains("01")) {
                binding!!.btnScarica.visibility = View.GONE
            }else{
                binding!!.btnScarica.visibility = View.VISIBLE
            }
        }
    }
    /**
     * Public, and handed to ProgressDialogFragment as the task that the dialog belongs to.
     */
    var downloadTask: AsyncTask<Unit, Unit, Unit>? = null

    /**
     * An inner class, so it reads the fragment's binding, domanda, endpoint, cookie and activity
     * directly. doInBackground only sets flags and paths, and onPostExecute turns them into a
     * dialog or an opened file.
     */
    inner class LetteraDownloadTask : AsyncTask<Unit, Unit, Unit>() {
        private var response: String? = ""
        private var savePath = ""
        private var dataCalcolo = ""
        /**
         * hasError is checked before hasSaxError in onPostExecute, so when both are set the
         * generic message wins.
         */
        private var hasError = false
        private var hasSaxError = false
        private var segnalazione: Segnalazione = Segnalazione()
        private var result: DocumentoHandler? = DocumentoHandler()
        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            val activity = activity
            if (activity != null) {
                ProgressDialogFragment.newInstance(activity, downloadTask, getString(R.string.caricamento), true)
                        .show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }
            // A fresh handler for each run, so a document from an earlier parse is never reused.
            result = DocumentoHandler()
            if (binding!!.tvDataLavorazione != null) {
                // Captured on the UI thread because doInBackground must not read views. The value
                // is the reformatted date as displayed, with leading and trailing characters up to
                // space removed.
                dataCalcolo = binding!!.tvDataLavorazione.text.toString().trim { it <= ' ' }
            }
        }
        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
            val activity = activity
            if (activity != null) {
                val fm = activity.supportFragmentManager
                val progress = fm.findFragmentByTag("progressDialogFragmentForTask")
                if (progress != null) {
                    // The state-loss variant lets the dialog be removed even when the cancel
                    // arrives after the activity has saved its state.
                    fm.beginTransaction().remove(progress).commitAllowingStateLoss()
                }
            }
        }
        override fun doInBackground(vararg params: Unit?) {
            Log.d(logTag, "doInBackground")
            var out: FileOutputStream? = null
            try {
                if (!isCancelled) {
                    val params = HashMap<String, String>()
                     // codSituazione picks the form fields. A code containing "02" sends numDomus
                     // and dataCalcolo, and one containing "03" sends numDomus, istanza and fase.
                     // A "02" match is tested first, so a code containing both uses the first set.
                     if(StringUtils.valueOrDefault(requireContext(), domanda?.codSituazione, null).contains("02")){
                        params["numDomus"] = StringUtils.valueOrDefault(requireContext(), domanda?.numDomanda, null)
                        params["dataCalcolo"] = dataCalcolo
                    } else if(StringUtils.valueOrDefault(requireContext(), domanda?.codSituazione, null).contains("03")){
                        params["numDomus"] = StringUtils.valueOrDefault(requireContext(), domanda?.numDomanda, null)
                        params["istanza"] = StringUtils.valueOrDefault(requireContext(), domanda?.progIstanza, null)
                        params["fase"] = StringUtils.valueOrDefault(requireContext(), domanda?.codFase, null)
                    }else{
                        cancel(true)
                    }

                    // postForm gives the XML string, and parseXml fills result. A SAXException
                    // skips the rest and is caught below, where the same response is parsed again
                    // for an error report.
                    response = HttpRequests.postForm(endpoint, params, cookie, appVersion, sourcePortal)
                    HttpRequests.parseXml(response, result)
                    // Reached only when the parse did not throw.
                    HttpRequests.fetchEndpoint(activity, "piwik_esitodomandepensione_download_lettera")
                    val documento = result?.documento
                    if (documento != null) {

                        val calendar = Calendar.getInstance()
                        val timeStamp = DateUtils.formatCalendar(calendar)
                        // Slashes are removed from the timestamp because a "/" in the name would
                        // be read as a path separator. For example, "a/b" becomes
                        // "EsitoDomandePensione_ab.pdf".
                        documento.nome = "EsitoDomandePensione_" + timeStamp.replace("/", "") + ".pdf"
                        var inp: InputStream?
                        try {
                            Log.i(logTag, "Save on root directory")
                            val fileName = documento.nome
                            val context = activity!!
                            // The directory sits inside the app's private filesDir, with its name
                            // taken from a resource. mkdir's result is ignored, so an existing
                            // directory is fine.
                            val dir = File(context.filesDir.toString(), context.getString(R.string.dir_file_downloaded))
                            dir.mkdir()
                            val file = File(dir, fileName)
                            // If opening the stream throws IOException, the inner catch runs
                            // before savePath is set. out stays null, the copy is skipped, and
                            // onPostExecute finds an empty savePath and only logs it.
                            val fileOut = FileOutputStream(file)
                            savePath = file.absolutePath
                            // The whole decoded document is held in memory before it is written.
                            inp = ByteArrayInputStream(Base64Decoder.decode(documento.contenuto))
                            out = fileOut
                        } catch (e2: IOException) {
                            Log.i(logTag, "Save on SD directory")
                            inp = null
                        }
                        if (out != null) {
                            val buffer = ByteArray(8 * 1024)
                            var len: Int
                            // Copies in 8 KB chunks. read returns -1 at end of stream, which ends
                            // the loop.
                            while (inp!!.read(buffer).also { len = it } > 0) {
                                out.write(buffer, 0, len)
                            }
                            // Closed only on this path. An IOException while writing jumps to the
                            // outer catch and marks hasError.
                            out.close()
                        }
                    }
                }
            } catch (e: IOException) {
                // Network and file-write failures both end here and lead to the generic error
                // dialog.
                response = ""
                hasError = true
                Log.e(logTag, "IOException", e)
            } catch (e: SAXException) {
                // The reply was not valid for DocumentoHandler, so it is parsed with
                // ResponseXmlHandler to pull out the server's report. If that parse also fails,
                // hasError is set as well, and the generic dialog takes priority.
                hasSaxError = true
                try {
                    val xmlHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(response, xmlHandler)
                    segnalazione = xmlHandler.report
                } catch (exception: Exception) {
                    hasError = true
                    Log.e(logTag, "Exception", exception)
                }
                Log.e(logTag, "SAXException", e)
            } catch (e: Exception) {
                response = ""
                hasError = true
                Log.e(logTag, "Exception", e)
            }
        }
        /**
         * AsyncTask calls this only when the task was not cancelled. A cancelled run goes to
         * onCancelled, which only removes the progress dialog.
         */
        override fun onPostExecute(aVoid: Unit?) {
            super.onPostExecute(aVoid)
            Log.d(logTag, "onPostExecute")
            val activity = activity
            if (null != activity) {
                val fm = activity.supportFragmentManager
                val ft = fm.beginTransaction()
                val progress = fm.findFragmentByTag("progressDialogFragmentForTask")
                if (progress != null) {
                    ft.remove(progress)
                    // Uses a plain commit here, unlike onCancelled.
                    ft.commit()
                }
                if (hasError) {
                    val dialog = MaterialAlertDialogBuilder(activity, 0)
                            .setTitle(activity.getString(R.string.attenzione))
                            .setMessage(activity.getString(R.string.MessageDialogError))
                            .setCancelable(false)
                            .setPositiveButton("Ok", DialogClickHandler(activity, this@DettaglioDomandaFragment, 7))
                            .create()
                    dialog.setCancelable(false)
                    dialog.show()
                } else if (hasSaxError) {
                    val dialog = MaterialAlertDialogBuilder(activity, 0)
                            .setTitle(activity.getString(R.string.attenzione))
                            .setMessage(segnalazione.descrizione
                                    ?: activity.getString(R.string.MessageDialogError))
                            .setCancelable(false)
                            .setPositiveButton("Ok", DialogClickListener(activity, this@DettaglioDomandaFragment, 14))
                            .create()
                    dialog.show()
                }else {
                    // The reply parsed but carried no documento, so the else branch shows the
                    // generic error.
                    if (result?.documento != null) {
                        try {
                            if (savePath != null && savePath != "") {
                                val file = File(savePath)
                                if (file.exists()) {
                                    Log.v(logTag, "apertura file")
                                    // The MIME type comes from the file extension: ".tiff" names
                                    // use TiffFile, and every other name uses PdfFile.
                                    val type = if(file.name.endsWith(".tiff")) {
                                        "application/tiff"
                                    }else {
                                        "application/pdf"
                                    }
                                    val openTask: GenericFile? = if (type.equals("application/pdf",
                                                    ignoreCase = true)
                                    ) {
                                        PdfFile()
                                    } else if (type.equals("application/tiff",
                                                    ignoreCase = true)
                                    ) {
                                        TiffFile()
                                    } else {
                                        null
                                    }
                                    // Opens the saved file through the fragment's activity, which
                                    // must be attached here for !! to hold.
                                    openTask?.logFallback(this@DettaglioDomandaFragment.activity!!, file)
                                }
                            } else {
                                Log.e(logTag, "path nullo!!!!")
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Log.e(logTag, "errore apertura file", e)
                        }
                    } else {
                        val dialog = MaterialAlertDialogBuilder(activity, 0)
                                .setTitle(getString(R.string.attenzione))
                                .setMessage(resources.getString(R.string.msg_errore_generico))
                                .setCancelable(false)
                                .setPositiveButton("Ok", ErrorDialogListener(activity, this@DettaglioDomandaFragment, 18))
                                .create()
                        dialog.setCancelable(false)
                        dialog.show()
                    }
                }
            }
        }
    }
}
