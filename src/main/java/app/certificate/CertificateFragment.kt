/*
 * Lists the languages available for one year's certificate and downloads the chosen one as a file,
 * which it then opens. onCreate rebuilds the connection values and the language list from the
 * arguments that newInstance writes. A DownloadTask posts the year and the checked language,
 * parses the XML reply into a CertificatoDocumentoHandler, and decodes the document's Base64
 * content into the app's private download folder. Its fields carry the outcome from doInBackground
 * to onPostExecute. onPostExecute removes the progress dialog and then shows either an error
 * dialog or the saved file. onPreExecute must run first, because it creates the handler that
 * doInBackground fills.
 */
package app.certificate

import velledex.adapter.ListaLingueAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.ui.binding.CommonListBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import app.notifiche.DialogClickListener as DialogClickListener4
import it.inps.mobile.app.model.Documento
import it.inps.mobile.app.model.GenericFile
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.velledex.model.LinguaVO
import it.inps.mobile.app.tablet.R
import app.network.Base64Decoder
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.velledex.xml.CertificatoDocumentoHandler
import org.xml.sax.SAXException
import app.melbelor.DialogClickHandler3
import app.ui.UiHelpers
import app.melbelor.DialogClickListener3
import app.ui.ItemClickListener2
import app.files.viewer.PdfFile
import app.files.viewer.TiffFile
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Needs arguments built by newInstance: onCreate unwraps every key with !!, so any missing key
 * throws there.
 */
class CertificateFragment : SecureCacheFragment() {
    val logTag: String = CertificateFragment::class.java.simpleName

    /**
     * Read once in onCreate; doInBackground unwraps each of these with !!, so a download needs
     * onCreate to have run with arguments.
     */
    var endpoint: String? = null
    var cookie: String? = null
    var appVersion: String? = null
    var srcPortal: String? = null
    var anno: String = ""
    /**
     * Rebuilt from the KEY_LISTA_LINGUE JSON; list row positions index straight into it, which the
     * lingua getter relies on.
     */
    var linguas: ArrayList<LinguaVO> = ArrayList()
    var binding: CommonListBinding? = null
    /**
     * Handle to the running DownloadTask, handed to the progress dialog in onPreExecute.
     */
    var downloadTask: AsyncTask<Unit, Unit, Unit>? = null
    var adapter: ListaLingueAdapter? = null
    val lingua: String = ""
        // The language of the tapped row, which the list keeps as its checked item.
        get() = binding?.list?.checkedItemPosition?.let { linguas.getOrNull(it)?.lingua } ?: field

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(logTag, "onCreate")
        // Keeps this instance, and with it the fields DownloadTask reads, across configuration
        // changes instead of recreating it.
        retainInstance = true

        // recupera gli argomenti passati
        val args = arguments
        // Without arguments every field keeps its default; with them, each key is required.
        if (args != null) {
            endpoint = args.getString("KEY_ENDPOINT")!!
            cookie = args.getString("KEY_Cookie")!!
            srcPortal = args.getString("KEY_SRC_PORTAL")!!
            appVersion = args.getString("KEY_VERSIONE_APP")!!
            anno = args.getString("KEY_ANNO_CERT")!!
            val linguaJson = args.getString("KEY_LISTA_LINGUE")!!
            // Gson needs the full generic type to build LinguaVO elements instead of generic maps.
            val listType = LinguaTypeToken().getType()
            val gson = Gson()
            linguas = gson.fromJson(linguaJson, listType)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = CommonListBinding.inflate(inflater, container)
        return binding!!.getRoot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the view is not held after it is destroyed; afterwards lingua can no longer
        // read a checked row and falls back to its field.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.title.setText(getString(R.string.velledex_lingue_disponibili))

        adapter = ListaLingueAdapter(requireActivity(), linguas)
        binding!!.list.setAdapter(adapter)
        // checkedItemPosition reports the tapped row only in single choice mode; otherwise it
        // returns INVALID_POSITION (-1), getOrNull(-1) gives null, and lingua falls back to its
        // field.
        binding!!.list.choiceMode = ListView.CHOICE_MODE_SINGLE
        binding!!.list.setOnItemClickListener(ItemClickListener2(this, 7))
    }

    /**
     * Inner class, so it holds the fragment and reads its fields directly. hasError selects the
     * generic dialog, sawSaxError selects the report dialog, and otherwise filePath names the
     * saved file.
     */
    @SuppressLint("StaticFieldLeak")
    inner class DownloadTask : AsyncTask<Unit, Unit, Unit>() {
        var response: String? = null
        var hasError = false
        var sawSaxError = false
        var certificate: CertificatoDocumentoHandler? = null
        /**
         * onPostExecute treats null or empty as no saved file.
         */
        var filePath: String? = ""
        /**
         * Replaced only when an error reply parses as a report; otherwise its descrizione stays as
         * created.
         */
        var report: Segnalazione = Segnalazione()

        override fun doInBackground(vararg voids: Unit): Unit {
            Log.d(logTag, "doInBackground")
            try {
                if (!isCancelled) {
                    val postParams = HashMap<String, String>()

                    postParams["anno"] = anno
                    // lingua is read here on the background thread, through the list's checked
                    // position.
                    postParams["lingua"] = lingua
                    response = HttpRequests.postForm(endpoint!!, postParams, cookie!!, appVersion!!, srcPortal!!)
                    // Fills the handler created in onPreExecute; a SAXException from here skips
                    // the save and reaches the reparse below.
                    HttpRequests.parseXml(response!!, certificate)
                    if (certificate != null) {
                        val documento: Documento? = certificate!!.documento
                        try {
                            Log.i(logTag, "Save on root directory")
                            val nomeDocumento: String? = documento?.nome

                            val context: Context = activity!!
                            val fileDir = File(context.filesDir.toString(),
                                context.getString(R.string.dir_file_downloaded))
                            // mkdir returns false when the folder already exists, and that result
                            // is not checked.
                            fileDir.mkdir()
                            val file = File(fileDir, nomeDocumento)
                            // Rejects names that resolve outside the download folder, for example
                            // one containing ../ whose canonical path leaves fileDir. The
                            // separator suffix also rejects a sibling folder whose name merely
                            // starts with the same text.
                            if (!file.canonicalPath.startsWith(fileDir.canonicalPath + File.separator)) {
                                throw IOException("Nome documento non valido")
                            }
                            filePath = file.absolutePath

                            // decodifica il contenuto del documento e lo scrive nel file
                            val contenuto = documento?.contenuto
                            // Decodes the whole content into memory, then copies it in 8 KB
                            // chunks; read returns -1 at the end, which ends the loop.
                            val baos = ByteArrayInputStream(Base64Decoder.decode(contenuto))
                            val dest = FileOutputStream(file)
                            val buffer = ByteArray(8 * 1024)
                            var count = 0
                            while ((baos.read(buffer)).also { count = it } > 0) {
                                dest.write(buffer, 0, count)
                            }
                            dest.close()
                        }
                        catch (e: IOException) {
                            Log.i(logTag, "Save on SD directory")
                        }
                    }
                    // Runs whenever no exception escaped above, whether or not the file was saved.
                    activity?.let { HttpRequests.fetchEndpoint(it, "piwik_velledex_download_certificato") }
                }
            }
            catch (e: IOException) {
                // Network failures clear the response and set hasError, so onPostExecute shows the
                // generic error dialog.
                response = ""
                hasError = true
                Log.e(logTag, "IOException")
            }
            catch (e: SAXException) {
                // A reply that is not a certificate is parsed again as a generic response. Its
                // report's descrizione becomes the dialog text. If that parse fails too, hasError
                // is set and takes precedence in onPostExecute.
                sawSaxError = true
                try {
                    val responseHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(response!!, responseHandler)
                    report = responseHandler.report
                }
                catch (ex: Exception) {
                    hasError = true
                    Log.e(logTag, "Exception1")
                }
                Log.e(logTag, "SAXException")
            }
            catch (e: Exception) {
                response = ""
                hasError = true
                Log.e(logTag, "Exception")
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
            if (activity != null) {
                // The tag must match the one onPostExecute looks up to remove this dialog.
                ProgressDialogFragment.Factory.newInstance(activity, downloadTask, getString(R.string.caricamento), true).show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }

            // Created on the main thread before doInBackground; the save step in doInBackground
            // runs only when this handler exists.
            certificate = CertificatoDocumentoHandler()

        }

        override fun onPostExecute(aVoid: Unit) {
            super.onPostExecute(aVoid)

            Log.d(logTag, "onPostExecute")
            // A detached fragment shows nothing, and the progress dialog is not removed either.
            val activity = activity ?: return
            val fragmentManager = activity.supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            val progressDialog = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
            if (progressDialog != null) {
                transaction.remove(progressDialog)
                // Allows removal even after the activity has saved its state, where commit would
                // throw.
                transaction.commitAllowingStateLoss()
            }
            // Outcome order is hasError, then sawSaxError, then a parsed document, else a generic
            // message. Example: a SAXException followed by a successful report parse leaves
            // sawSaxError true and hasError false, so the report text, or the fallback string, is
            // shown.
            if (hasError) {
                val listener = DialogClickHandler3(activity, 9, this@CertificateFragment)
                val builder = MaterialAlertDialogBuilder(activity, 0)
                builder.setTitle(activity.getString(R.string.attenzione))
                builder.setMessage(activity.getString(R.string.MessageDialogError))
                builder.setCancelable(false)
                builder.setPositiveButton("Ok", listener)
                builder.create().show()
            }
            else {
                if (sawSaxError) {
                    var msg: String? = report.descrizione
                    val listener = DialogClickListener3(activity, 10, this@CertificateFragment)
                    if (msg == null) {
                        msg = activity.getString(R.string.MessageDialogError)
                    }
                    UiHelpers.showWithButton(MaterialAlertDialogBuilder(activity, 0).setTitle(activity.getString(R.string.attenzione)).setMessage(msg).setCancelable(false), "Ok", listener)
                }
                else if (certificate != null && certificate!!.documento != null) {
                    val TAG = logTag
                    if (filePath != null && filePath != "") {
                        try {
                            val file = File(filePath)
                            if (file.exists()) {
                                Log.v(TAG, "apertura file")
                                // The type comes from the file name: only names ending in .tiff,
                                // case-sensitive, open as TIFF. Any other name, for example
                                // cert.tif, is handled as PDF.
                                var fileMimeType = "application/pdf"
                                if (file.name.endsWith(".tiff")) {
                                    fileMimeType = "application/tiff"
                                }

                                var fileHandler: GenericFile? = null
                                when {
                                    fileMimeType.equals("application/pdf", true) -> {
                                        fileHandler = PdfFile()
                                    }

                                    fileMimeType.equals("application/tiff", true) -> {
                                        fileHandler = TiffFile()
                                    }
                                }

                                fileHandler?.logFallback(this@CertificateFragment.activity!!, file)


                            }
                        }
                        catch (e: Exception) {
                            e.printStackTrace()
                            Log.e(TAG, "errore apertura file", e)
                        }
                    }
                    else {
                        Log.e(TAG, "path nullo!!!!")
                    }
                }
                else {
                    // Reached when no flag is set but no document was parsed. The dialog is not
                    // cancelable, so its Ok button is the only way out.
                    val title: String? = getString(R.string.attenzione)
                    val message: String? = getString(R.string.msg_errore_generico)
                    val listener = DialogClickListener4(activity, 12, this@CertificateFragment)
                    val builder = MaterialAlertDialogBuilder(activity, 0)
                    builder.setTitle(title ?: activity.getString(R.string.attenzione))
                    builder.setMessage(message ?: activity.getString(R.string.MessageDialogError))
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", listener)
                    val dialog = builder.create()
                    dialog.setCancelable(false)
                    dialog.show()
                }
            }
        }
    }

    companion object {
        const val DEFAULT_CODE = 0

        /** The languages of one year's certificate (KEY_LISTA_LINGUE as JSON) and the download endpoint. */
        fun newInstance(endpoint: String, cookie: String?, appVersion: String, srcPortal: String, lingue: ArrayList<LinguaVO>, anno: String): CertificateFragment {
            val fragment = CertificateFragment()
            val args = Bundle()
            args.putString("KEY_ENDPOINT", endpoint)
            args.putString("KEY_Cookie", cookie)
            args.putString("KEY_SRC_PORTAL", srcPortal)
            args.putString("KEY_VERSIONE_APP", appVersion)
            args.putString("KEY_ANNO_CERT", anno)
            // The list travels as JSON and is rebuilt in onCreate with LinguaTypeToken.
            args.putString("KEY_LISTA_LINGUE", Gson().toJson(lingue))
            fragment.arguments = args
            return fragment
        }
    }
}
