/*
 * Shows the details of one payment record and, for records of the "ZZ001" kind, downloads its
 * document as a PDF. onCreate reads the record and request settings from the fragment arguments.
 * onCreateView builds a DetailsBinding by hand, and onViewCreated fills it and copies year, month
 * and mandate key into fields. PdfDownloadTask then posts those fields to the server in the
 * background, decodes the Base64 document from the XML reply into app-private storage, and in
 * onPostExecute either shows an error dialog or opens the saved file. The progress dialog is shown
 * and removed through the fragment manager under one shared tag.
 */
package app.descrizione

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import anno730.ClickHandler
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.pagamenti.TorvetroResponse
import app.files.viewer.PdfFile
import app.files.viewer.TiffFile
import app.logging.AppLogger
import app.logging.LogEntry
import app.network.Base64Decoder
import app.network.Constants
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.notifiche.DialogClickListener
import app.melbelor.DialogClickHandler3
import app.melbelor.TaggedClickListener
import app.ui.binding.DetailsBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import it.inps.mobile.app.model.GenericFile
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.pagamenticedolini.model.PagamentoeTorvetroVO
import it.inps.mobile.app.tablet.R
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.HashMap
import java.util.regex.Pattern
import org.xml.sax.SAXException

class PaymentSlipDetailFragment : SecureCacheFragment() {
    /** Default value of the code the dialog listeners read. */
    companion object { const val DEFAULT_FLAG = 0 }

    /**
     * Non-null only between onCreateView and onDestroyView; onViewCreated dereferences it with !!.
     */
    var binding: DetailsBinding? = null
    /**
     * Deserialized from the "KEY_PAGAMENTO" argument; every detail field and the download
     * parameters come from it.
     */
    var paymentSlip: PagamentoeTorvetroVO? = null
    /**
     * Handed to the progress dialog factory in onPreExecute; null there unless assigned before the
     * task runs.
     */
    var downloadTask: AsyncTask<Unit, Unit, Unit>? = null
    /** The payslip PDF download under the name the download button's dispatcher starts it by. */
    fun DownloadTask() = PdfDownloadTask()
    /**
     * Cookie, app version and source portal are forwarded unchanged to HttpRequests.postForm.
     */
    var cookie: String? = null
    var appVersion: String? = null
    var sourcePortal: String = ""
    var serviceName: String? = null
    var methodName: String? = null
    val logTag = javaClass.simpleName
    /**
     * Read with !!, so a missing "URL" argument throws in onCreate; also used as the prefix of the
     * logged endpoint text.
     */
    var url: String = ""
    /**
     * Year, month and mandate key stay empty until onViewCreated finds a "ZZ001" record;
     * doInBackground sends whatever they hold.
     */
    var paymentMonth: String = ""
    var paymentYear: String = ""
    var mandateKey: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(javaClass.simpleName, "onCreate")
        // The fragment instance survives configuration changes, so a running PdfDownloadTask keeps
        // pointing at the same fields.
        retainInstance = true

        arguments?.let {
            // The TypeToken subclass supplies the generic type Gson needs; a missing argument
            // string yields a null record, and every later use of the record is guarded by ?.let.
            paymentSlip = Gson().fromJson<PagamentoeTorvetroVO>(it.getString("KEY_PAGAMENTO"), PaymentSlipTypeToken().type)
            url = it.getString("URL")!!
            serviceName = it.getString("SERVIZIO")
            methodName = it.getString("METODO")
            cookie = it.getString("KEY_Cookie")
            // Read with !!, so a missing "KEY_SRC_PORTAL" argument throws.
            sourcePortal = it.getString("KEY_SRC_PORTAL")!!
            appVersion = it.getString("KEY_VERSIONE_APP")
        }

        HttpRequests.fetchEndpoint(activity, "piwik_statopagamenti_dettaglio_pagamento")
    }

    /**
     * Looks up each required child in order and sets missingId just before each lookup, so a
     * failed lookup leaves missingId on the view that was absent.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val root = inflater.inflate(R.layout.statopagamenti_dettagliopagamentoecedolini, container, false)
        val view = root
        // id of the first required view that could not be found
        var missingId = R.id.btnScarica
        val btnScarica: LinearLayout? = ViewBindings.findChildViewById(view, R.id.btnScarica)
        if (btnScarica != null) {
            missingId = R.id.imgNote
            val imgNote: ImageView? = ViewBindings.findChildViewById(view, R.id.imgNote)
            if (imgNote != null) {
                missingId = R.id.tv2
                val tv2: TextView? = ViewBindings.findChildViewById(view, R.id.tv2)
                if (tv2 != null) {
                    missingId = R.id.tvCausalePagamento
                    val tvCausalePagamento: TextView? = ViewBindings.findChildViewById(view, R.id.tvCausalePagamento)
                    if (tvCausalePagamento != null) {
                        missingId = R.id.tvDataValuta
                        val tvDataValuta: TextView? = ViewBindings.findChildViewById(view, R.id.tvDataValuta)
                        if (tvDataValuta != null) {
                            missingId = R.id.tvImporto
                            val tvImporto: TextView? = ViewBindings.findChildViewById(view, R.id.tvImporto)
                            if (tvImporto != null) {
                                missingId = R.id.tvMeseAnnoRiferimento
                                val tvMeseAnnoRiferimento: TextView? = ViewBindings.findChildViewById(view, R.id.tvMeseAnnoRiferimento)
                                if (tvMeseAnnoRiferimento != null) {
                                    missingId = R.id.tvModalitaPagamento
                                    val tvModalitaPagamento: TextView? = ViewBindings.findChildViewById(view, R.id.tvModalitaPagamento)
                                    if (tvModalitaPagamento != null) {
                                        missingId = R.id.tvNote
                                        val tvNote: TextView? = ViewBindings.findChildViewById(view, R.id.tvNote)
                                        if (tvNote != null) {
                                            missingId = R.id.tvTitolo
                                            val tvTitolo: TextView? = ViewBindings.findChildViewById(view, R.id.tvTitolo)
                                            if (tvTitolo != null) {
                                                missingId = R.id.tvUfficioPagatore
                                                val tvUfficioPagatore: TextView? = ViewBindings.findChildViewById(view, R.id.tvUfficioPagatore)
                                                if (tvUfficioPagatore != null) {
                                                    binding = DetailsBinding(
                                                        root as ScrollView,
                                                        btnScarica,
                                                        imgNote,
                                                        tv2,
                                                        tvCausalePagamento,
                                                        tvDataValuta,
                                                        tvImporto,
                                                        tvMeseAnnoRiferimento,
                                                        tvModalitaPagamento,
                                                        tvNote,
                                                        tvTitolo,
                                                        tvUfficioPagatore,
                                                    )
                                                    return root
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; if tvNote were absent, the message ends with
        // the resource name of tvNote.
        throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(missingId)))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view hierarchy is gone while the retained fragment lives on, so the binding is
        // dropped to avoid holding old views.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has set the binding; without a record, only the download button
        // listener is installed.
        binding!!.let { binding ->
            binding.btnScarica.setOnClickListener(TaggedClickListener(this, 10))
            paymentSlip?.let {
                (binding.tvCausalePagamento as TextView).text = (it.descrizioneCausalePagamento).orEmpty()
                binding.tvDataValuta.text = (it.dataValuta).orEmpty()
                binding.tvImporto.text = (it.importo).orEmpty()
                // Needs both month and year; if either is null or empty the R.string.nd text is
                // shown instead.
                if (it.mese.isNullOrEmpty() || it.anno.isNullOrEmpty()) {
                    binding.tvMeseAnnoRiferimento.text = getString(R.string.nd)
                } else {
                    // For month "03" and year "2020" this shows "03 2020".
                    binding.tvMeseAnnoRiferimento.text = paymentSlip?.mese + " " + paymentSlip?.anno
                }
                binding.tvModalitaPagamento.text = (it.descrizioneModalitaPagamento).orEmpty()
                binding.tvUfficioPagatore.text = (it.ragioneSocialeBilancio).orEmpty()
                binding.tvNote.text = (it.note).orEmpty()
                // A null or empty payment code leaves the button visibility as the layout defines
                // it and copies no download parameters.
                if (paymentSlip!!.codiceCausalePagamento != null && paymentSlip!!.codiceCausalePagamento!!.isNotEmpty()) {
                    val codice = paymentSlip?.codiceCausalePagamento
                    if (codice != null) {
                        Log.i("COD", codice)
                    }
                    // Any code other than "ZZ001" hides the button while keeping its space in the
                    // layout.
                    if (codice != "ZZ001") {
                        binding.btnScarica.visibility = View.INVISIBLE
                    } else {
                        binding.btnScarica.visibility = View.VISIBLE
                        // These !! reads throw if a "ZZ001" record lacks year, month or mandate
                        // key.
                        paymentYear = paymentSlip!!.anno!!
                        paymentMonth = paymentSlip!!.mese!!
                        mandateKey = paymentSlip!!.chiaveMandato!!
                    }
                }
                // Installed only when a record is present.
                binding.imgNote.setOnClickListener(ClickHandler(24, this))
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    inner class PdfDownloadTask : AsyncTask<Unit, Unit, Unit>() {
        /**
         * Filled by HttpRequests.parseXml; its documento carries the file name and the Base64
         * content.
         */
        var torvetroResponse = TorvetroResponse()
        /**
         * Filled only when the reply is not parseable as a document, so its descrizione can be
         * shown in the dialog.
         */
        lateinit var segnalazione: Segnalazione
        /**
         * Stays empty unless the output file was created; onPostExecute opens a file only when it
         * is set.
         */
        var path: String = ""
        var failed: Boolean = false
        var saxFailed: Boolean = false
        var response: String? = null

        init {
            segnalazione = Segnalazione()
        }

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            val parentActivity = activity
            if (parentActivity != null) {
                // Display a progress dialog
                val progressRef = ProgressDialogFragment.Factory.newInstance(parentActivity, downloadTask, getString(R.string.caricamento), true)

                val fm = parentActivity.supportFragmentManager
                progressRef.show(fm, "progressDialogFragmentForTask")
            }
            // Resets the parse target so each run starts from an empty reply.
            torvetroResponse = TorvetroResponse()
        }

        override fun doInBackground(vararg params: Unit) {
            Log.d(logTag, "doInBackground")

            var e: Exception? = null
            var endpoint: String? = null
            try {
                // A task cancelled before starting sends nothing and goes straight to the final
                // log line.
                if (!isCancelled) {
                    val map = HashMap<String, String>()
                    val separator = "|"
                    // "%7C" is the percent-encoded form of "|", used when Constants.labelText
                    // starts with "demo" in any letter case.
                    val separator2 = if (Constants.labelText.startsWith("demo", ignoreCase = true)) "%7C" else separator
                    // A null service or method name throws here and is caught by the general
                    // Exception branch, setting failed.
                    map.put("Servizio", this@PaymentSlipDetailFragment.serviceName!!)
                    map.put("Metodo", this@PaymentSlipDetailFragment.methodName!!)

                    // Builds the key;value pairs joined by the separator. With year Y, month M and
                    // key K this gives "pagina;scaricaTorvetro|anno;Y|mese;M|mandatoPagamento;K".
                    val sb = StringBuilder()
                    sb.append("pagina")
                    sb.append(";")
                    sb.append("scaricaTorvetro")
                    sb.append(separator2)
                    sb.append("anno")
                    sb.append(";")
                    sb.append(this@PaymentSlipDetailFragment.paymentYear)
                    sb.append(separator2)
                    sb.append("mese")
                    sb.append(";")
                    sb.append(this@PaymentSlipDetailFragment.paymentMonth)
                    sb.append(separator2)
                    sb.append("mandatoPagamento")
                    sb.append(";")
                    val str3 = this@PaymentSlipDetailFragment.mandateKey
                    sb.append(str3)
                    map.put("Parametri", sb.toString())

                    val sb2 = StringBuilder()
                    sb2.append(this@PaymentSlipDetailFragment.url)
                    sb2.append("params:")
                    sb2.append(map)
                    // Endpoint text serves only the final log line; it is the URL followed by
                    // "params:" and the map's toString.
                    endpoint = sb2.toString()

                    this.response = HttpRequests.postForm(this@PaymentSlipDetailFragment.url, map, this@PaymentSlipDetailFragment.cookie, this@PaymentSlipDetailFragment.appVersion, this@PaymentSlipDetailFragment.sourcePortal)
                    if (!isCancelled) {
                        // A reply that is not valid XML raises SAXException, which leads to the
                        // second parse with ResponseXmlHandler below.
                        HttpRequests.parseXml(this.response, torvetroResponse)
                        // A reply without a document throws here; the general Exception branch
                        // then sets failed.
                        val doc = torvetroResponse.documento!!
                        val mandato = mandateKey

                        // Commas are stripped from the mandate key to form the file name. For
                        // example, key "12,345" gives "PagamentiEGalmedex_12345.pdf".
                        val p = Pattern.compile(",")
                        val m = p.matcher(mandato)
                        doc.nome = "PagamentiEGalmedex_" + m.replaceAll("") + ".pdf"
                        var fos: FileOutputStream? = null
                        var bais: InputStream? = null
                        try {
                            Log.i("Dett Pag Ced", "Save on root directory")

                            val nome = doc.nome
                            val context: Context = activity!!
                            var file: File?
                            file = File(context.filesDir.toString(), context.getString(R.string.dir_file_downloaded))
                            file.mkdir()

                            // An existing file with the same name is overwritten by the
                            // FileOutputStream.
                            file = File(file, nome)
                            fos = FileOutputStream(file)
                            path = file.absolutePath
                            // path is set before decoding, so it is already filled if decoding
                            // throws after the stream was opened.
                            val bytesDecoded = Base64Decoder.decode(doc.contenuto)
                            bais = ByteArrayInputStream(bytesDecoded)
                        } catch (e2: IOException) {
                            Log.i("Dett Pag Ced", "Save on SD directory")
                            fos = null
                            bais = null
                        }

                        if (fos != null) {
                            var read: Int = 0
                            val inBuf = ByteArray(8192)
                            // Copies in 8192-byte chunks until read returns -1 at the end of the
                            // decoded bytes.
                            while (bais!!.read(inBuf).also { read = it } > 0) {
                                fos.write(inBuf, 0, read)
                            }
                            fos.close()
                        }
                    }

                    // Called only when no exception occurred, including when the task was
                    // cancelled during the request.
                    HttpRequests.fetchEndpoint(activity, "piwik_pagamenticedolini_getgestionemobile")
                }
            } catch (e3: IOException) {
                failed = true
                e = e3
                this.response = ""
                Log.e(logTag, "IOException", e3)
            } catch (e4: SAXException) {
                e = e4
                saxFailed = true
                // Reparses the same reply with ResponseXmlHandler to get the server's report; if
                // that also fails, failed is set as well, and onPostExecute checks failed before
                // saxFailed.
                try {
                    val segnalazioneXmlHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(this.response, segnalazioneXmlHandler)
                    segnalazione = segnalazioneXmlHandler.report
                } catch (e5: Exception) {
                    failed = true
                    Log.e(javaClass.simpleName, "Exception", e5)
                    AppLogger.logSink.log(LogEntry.create("$logTag/PdfTask Exception", null, null, e5.toString(), 6))
                }
                Log.e(javaClass.simpleName, "SAXException", e)
            } catch (e6: Exception) {
                e = e6
                this.response = ""
                failed = true
                Log.e(javaClass.simpleName, "Exception", e6)
            }

            // Runs on every path; with no exception, e.toString() writes "null" after
            // "exception;".
            AppLogger.logSink.log(
                "screen;" + "$logTag/PdfTask" + "|endpoint;" + (endpoint ?: "") +
                    "|response;" + (this.response ?: "") +
                    "|exception;" + e.toString()
            )
        }

        /**
         * Runs on the main thread; when the activity is gone nothing is done, and the progress
         * dialog is not removed.
         */
        override fun onPostExecute(aVoidPayload: Unit) {
            super.onPostExecute(aVoidPayload)
            Log.d(logTag, "onPostExecute")

            val parentActivity = activity
            if (parentActivity != null) {
                val fm = parentActivity.supportFragmentManager
                val manager = fm.beginTransaction()

                // Close progress dialog
                val progressFragment = parentActivity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (progressFragment != null) {
                    manager.remove(progressFragment)
                    // commitAllowingStateLoss lets removal proceed even if the activity has
                    // already saved its state.
                    manager.commitAllowingStateLoss()
                }

                // Generic error text, used for network, file, missing-document and double-parse
                // failures.
                if (failed) {
                    val dialogContext: Context = activity!!
                    val positiveListener: DialogInterface.OnClickListener = DialogClickListener(parentActivity, 14, this@PaymentSlipDetailFragment)
                    val dialogBuilder = MaterialAlertDialogBuilder(dialogContext, 0)
                    dialogBuilder.setTitle(dialogContext.getString(R.string.attenzione))
                    dialogBuilder.setMessage(dialogContext.getString(R.string.MessageDialogError))
                    dialogBuilder.setCancelable(false)
                    dialogBuilder.setPositiveButton("Ok", positiveListener)
                    dialogBuilder.create().show()
                } else if (saxFailed) {
                    val dialogContext: Context = activity!!
                    val descrizione = segnalazione.descrizione
                    val positiveListener: DialogInterface.OnClickListener = DialogClickHandler3(parentActivity, 13, this@PaymentSlipDetailFragment)
                    val dialogBuilder = MaterialAlertDialogBuilder(dialogContext, 0)
                    dialogBuilder.setTitle(dialogContext.getString(R.string.attenzione))
                    dialogBuilder.setMessage(
                        descrizione
                            ?: dialogContext.getString(
                                R.string.MessageDialogError
                            )
                    )
                    dialogBuilder.setCancelable(false)
                    dialogBuilder.setPositiveButton("Ok", positiveListener)
                    dialogBuilder.create().show()
                } else {
                    if (path != "") {
                        try {
                            val file = File(path)

                            if (file.exists()) {
                                Log.v("A", "apertura file")
                                val extensionfile = file.name
                                // Decides the type only from the name's ending; names built in
                                // doInBackground end in ".pdf", so PdfFile is chosen for them.
                                val extension: String = if (extensionfile.endsWith(".tiff")) "application/tiff" else "application/pdf"
                                val genericFile: GenericFile? = when {
                                    extension.startsWith("application/pdf", ignoreCase = true) -> PdfFile()
                                    extension.startsWith("application/tiff", ignoreCase = true) -> TiffFile()
                                    else -> null
                                }
                                // Errors raised while opening are caught and logged below, so no
                                // dialog is shown for them.
                                genericFile?.logFallback(activity!!, file)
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

        /**
         * AsyncTask calls this instead of onPostExecute once the task is cancelled; it only logs.
         */
        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }
    }
}
