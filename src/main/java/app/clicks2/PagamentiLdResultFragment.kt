/*
 * Shows the outcome of an online payment and lets the user download its receipt. The factory packs
 * the request settings and the outcome JSON into arguments, onCreate parses them into a
 * PagamentiResult, and onViewCreated fills the labels. The receipt button only works when the
 * transaction outcome is "OK". Its click starts DownloadReceiptTask, which posts the cart id and
 * token, decodes the returned Base64 PDF into app storage, and then picks an error dialog or opens
 * the file. Navigation events go to the hosting activity through PagamentiLdResultListener.
 */
package app.clicks2

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.certificate.DialogClickListener
import app.descrizione.DialogClickListener as ClickDispatcher
import app.files.viewer.PdfFile
import app.files.viewer.TiffFile
import app.network.Base64Decoder
import app.network.DateUtils
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.pagamenti.RicevutaPagamentoHandler
import app.melbelor.DialogClickHandler
import app.ui.binding.PagamentiLdResultBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import it.inps.mobile.app.model.GenericFile
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.pagamentold.model.DownloadDocumentoCP
import it.inps.mobile.app.servizi.pagamentold.model.PagamentiResult
import it.inps.mobile.app.tablet.R
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Calendar
import java.util.HashMap
import org.xml.sax.SAXException

/**
 * Needs a host activity that implements PagamentiLdResultListener, or onAttach throws.
 */
class PagamentiLdResultFragment : SecureCacheFragment() {
    val logTag: String = PagamentiLdResultFragment::class.java.simpleName

    private var binding: PagamentiLdResultBinding? = null
    private var resultJson: String? = null
    private val tag = PagamentiLdResultFragment::class.java.simpleName
    /**
     * These argument keys are instance fields, so newInstance reads them through the new fragment,
     * and onCreate uses the same values to read them back.
     */
    private val KEY_ORDER = "ORDER"
    private val KEY_ESITO = "ESITO"
    private val KEY_TOKEN = "TOKEN"
    val adobeReaderUrl = "market://details?id=com.adobe.reader"

    private var pagamentiResult: PagamentiResult? = null
    var token: String? = null

    companion object {
        const val DEFAULT_INT = 0

        /** The outcome of an online payment (order number and outcome JSON) for the session token. */
        fun newInstance(orderNumber: String?, esitoJson: String?, token: String, endpoint: String?,
                        cookie: String?, srcPortal: String?, versioneApp: String?): PagamentiLdResultFragment {
            // Endpoint, cookie, portal and app version use literal keys that onCreate must spell
            // the same way, including the mixed case of "KEY_Cookie".
            val fragment = PagamentiLdResultFragment()
            val args = Bundle()
            args.putString("KEY_ENDPOINT", endpoint)
            args.putString("KEY_Cookie", cookie)
            args.putString("KEY_SRC_PORTAL", srcPortal)
            args.putString("KEY_VERSIONE_APP", versioneApp)
            args.putString(fragment.KEY_ORDER, orderNumber)
            args.putString(fragment.KEY_ESITO, esitoJson)
            args.putString(fragment.KEY_TOKEN, token)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Rethrows a failed cast as ClassCastException with a message naming the context, so a
        // host without the listener fails at attach time instead of at the first callback.
        listener = try {
            context as PagamentiLdResultListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnPagamentiLDResultListener")
        }
    }

    interface PagamentiLdResultListener{
        fun onReceiptReady(path: String)
        fun onNewPaymentRequested()
        /** The user confirmed the payment result (the payment's token). */
        fun onResultConfirmed(token: String?)
        /** The user closed the payment result. */
        fun onResultClosed()
    }

    var listener: PagamentiLdResultListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(tag, "onCreate")
        // A retained instance keeps the parsed result, the request settings and any running
        // downloadTask across configuration changes.
        retainInstance = true

        val args = arguments

        if (args != null) {
            endpoint = args.getString("KEY_ENDPOINT")
            cookie = args.getString("KEY_Cookie")
            srcPortal = args.getString("KEY_SRC_PORTAL")
            appVersion = args.getString("KEY_VERSIONE_APP")
            args.getString(KEY_ORDER)
            resultJson = args.getString(KEY_ESITO)
            token = args.getString(KEY_TOKEN)

            // If the ESITO argument is missing, Gson returns null for the null JSON. The view then
            // shows only the title and the two navigation buttons.
            val PagamentiResultType = object : TypeToken<PagamentiResult>() {
            }.type

            pagamentiResult = Gson().fromJson(resultJson, PagamentiResultType)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = PagamentiLdResultBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Holds the latest started download, so the next click can cancel it.
     */
    var downloadTask: AsyncTask<Unit, Unit, Unit>? = null
    /**
     * These fields are filled only from the arguments in onCreate and are passed unchanged to
     * HttpRequests.postForm.
     */
    private var cookie: String? = null
    private var srcPortal: String? = null
    private var appVersion: String? = null
    private var endpoint: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.txTitletable.text = getString(R.string.pagamentidomestici_risultato_pagamento_online)
        if (pagamentiResult != null) {
            // The warning dialog appears only when both the outcome description and its detail are
            // non-empty; DEFAULT_INT is 0. The labels below are filled either way.
            if (pagamentiResult!!.descrizioneEsitoPagamento != null && pagamentiResult!!.descrizioneEsitoPagamento.length > DEFAULT_INT && pagamentiResult?.dettaglioEsitoPagamento != null && pagamentiResult!!.dettaglioEsitoPagamento.length > DEFAULT_INT) {

                //show error dialog
                val dialog = MaterialAlertDialogBuilder(requireActivity())
                    .setTitle(getString(R.string.attenzione))
                    .setMessage(
                        pagamentiResult?.descrizioneEsitoPagamento.toString() + "\n" + pagamentiResult?.dettaglioEsitoPagamento.toString()
                    )
                    .setCancelable(false)
                    .setPositiveButton("Ok", DialogClickHandler(22))
                    .create()
                dialog.setCancelable(false)
                dialog.show()
            }

            // Each label falls back to an empty string through orEmpty when the field is null.
            binding!!.txCodicePagamento.text =
                (pagamentiResult?.codicePagamento).orEmpty()
            binding!!.txDenominazione.text =
                (pagamentiResult?.denominazione).orEmpty()
            binding!!.txImportoTotale.text =
                (pagamentiResult?.importoTotaleEsitoPagamento).orEmpty()
            binding!!.txEsitoPagamento.text =
                (pagamentiResult?.dettaglioEsitoPagamento).orEmpty()
            binding!!.txCodicePratica.text = (pagamentiResult?.codicePratica?.trim()
            ).orEmpty()
            binding!!.txMessaggioStampaRicevuta.text =
                (pagamentiResult?.messaggioStampaRicevuta).orEmpty()

            // Any value other than "OK" disables the receipt button, including a null outcome, and
            // the reduced alpha makes it look disabled.
            if (pagamentiResult?.esitoTransazione != "OK") {
                this.binding!!.buttonScaricaRicevuta.isEnabled = false
                this.binding!!.buttonScaricaRicevuta.alpha = 0.5f
            } else {
                this.binding!!.buttonScaricaRicevuta.isEnabled = true
                this.binding!!.buttonScaricaRicevuta.alpha = 1.0f
                this.binding!!.buttonScaricaRicevuta.setOnClickListener { v ->
                    try {
                        // Any earlier task is cancelled first, so downloadTask
                        // refers to the latest download.
                        downloadTask?.cancel(true)

                        downloadTask = DownloadReceiptTask().execute()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        // These two buttons are wired whether or not a result was parsed.
        binding!!.buttonNuovo.setOnClickListener { listener?.onNewPaymentRequested() }
        binding!!.buttonEsci.setOnClickListener { activity?.finish() }
    }

    /**
     * An inner class, so it reads the fragment's token, endpoint, cookie and pagamentiResult
     * directly. The outcome flags it sets in doInBackground decide what onPostExecute shows.
     */
    inner class DownloadReceiptTask : AsyncTask<Unit, Unit, Unit>() {

        private var responseXml: String? = null
        private var parsedResponse = RicevutaPagamentoHandler()
        private var xmlError = false
        private var failed = false
        private var sessionExpired = false
        private var segnalazione = Segnalazione()
        private var filePath = ""

        /**
         * Exceptions map to flags. IOException and any other Exception set failed, SAXException
         * sets xmlError, and ResponseException sets sessionExpired. Nothing is rethrown, so
         * onPostExecute always runs unless the task is cancelled.
         */
        override fun doInBackground(vararg params: Unit?): Unit {
            Log.d(tag, "doInBackground")
            try {
                if (!isCancelled) {
                    val parameters = HashMap<String, String>()

                    // A missing cart id or token throws NullPointerException here. The generic
                    // Exception branch catches it and the user sees the failed dialog.
                    parameters["idCarrello"] = pagamentiResult?.identificativoCarrello?.trim()!!
                    parameters["token"] = this@PagamentiLdResultFragment.token!!

                    this.responseXml = HttpRequests.postForm(
                        endpoint, parameters, cookie, appVersion,
                        srcPortal
                    )

                    // Parsing is skipped when the task was cancelled during the request.
                    if (!isCancelled) {
                        HttpRequests.parseXml(responseXml, this.parsedResponse)
                    }

                    // A null documento throws here and ends in the generic failed branch, before
                    // any file is created.
                    val myParsedResponse: DownloadDocumentoCP = parsedResponse.documento!!
                    val ricevutaPdf =
                        Base64Decoder.decode(myParsedResponse.filePDFRicevuta)
                    val fileinput = ByteArrayInputStream(ricevutaPdf)

                    val fileData: String = DateUtils.formatCalendar(Calendar.getInstance())
                    // Slashes are removed from the formatted date so it cannot add path segments;
                    // for example "a/b/c" becomes "abc".
                    val receipt: String =
                        "Ente_SelnoRa_" + fileData.replace("/", "") + ".pdf"

                    var fout: FileOutputStream? = null

                    try {
                        Log.i(tag, "Save on root directory")
                        // The file goes to a subfolder of the app's internal files directory,
                        // named by the dir_file_downloaded string.
                        val dir = File(
                            requireActivity().filesDir.toString(),
                            getString(R.string.dir_file_downloaded)
                        )
                        // The result of mkdir is ignored. If the folder can't be used,
                        // FileOutputStream throws an IOException subclass, fout stays null and
                        // filePath stays "", so onPostExecute later logs "path nullo!!!!".
                        dir.mkdir()
                        val destination = File(dir, receipt)
                        fout = FileOutputStream(destination)
                        // filePath is set only after the stream opens, so it is non-empty only
                        // when a file was created.
                        filePath = destination.absolutePath
                    } catch (e: IOException) {
                        Log.i(tag, "Save on SD directory")
                    }

                    if (fout != null) {
                        val buffer = ByteArray(8192)
                        var bytesRead: Int

                        // Copies in 8192-byte chunks until read returns -1 at the end. For
                        // example, 20000 bytes are written as 8192, 8192 and 3616.
                        while (fileinput.read(buffer).also { bytesRead = it } > 0) {
                            fout.write(buffer, 0, bytesRead)
                        }

                        fout.close()
                    }
                }
            } catch (e: IOException) {
                this.responseXml = ""
                this.failed = true
                Log.e(tag, "IOException", e)
            } catch (e: SAXException) {
                // The error reply is parsed again with ResponseXmlHandler to get a Segnalazione,
                // whose descrizione becomes the dialog message. If that parse also throws, failed
                // is set, and it wins in onPostExecute.
                this.xmlError = true

                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(this.responseXml, handler)

                    segnalazione = handler.report
                } catch (e2: Exception) {
                    this.failed = true
                    Log.e(tag, "Exception1", e2)
                }

                Log.e(tag, "SAXException", e)
            } catch (e: ResponseException) {
                this.sessionExpired = true
                Log.e(tag, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                this.responseXml = ""
                this.failed = true
                Log.e(tag, "Exception", e)
            }
            return Unit
        }

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(tag, "onPreExecute")
            val activity: FragmentActivity? = activity
            if (activity != null) {
                // The progress dialog is tagged so onPostExecute can find it by the same tag and
                // remove it.
                ProgressDialogFragment.Factory.newInstance(
                    activity,
                    downloadTask,
                    getString(R.string.caricamento),
                    false
                )
                    .show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }
            // Starts each run with a fresh handler, so documento only comes from this run's
            // response.
            parsedResponse = RicevutaPagamentoHandler()
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(tag, "onCancelled")
        }

        override fun onPostExecute(param: Unit?) {
            super.onPostExecute(param)

            Log.d(tag, "onPostExecute")

            val activity: FragmentActivity? = activity

            if (activity != null) {
                // The transaction is committed only when the dialog is still present.
                // commitAllowingStateLoss lets the removal go ahead even after the activity has
                // saved its state.
                activity.supportFragmentManager.beginTransaction().let {
                    // close the progress dialog opened in onPreExecute, if still shown
                    val progressDialog =
                        activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                    if (progressDialog != null) {
                        it.remove(progressDialog)
                        it.commitAllowingStateLoss()
                    }
                }
                // The dialogs are checked in a fixed order: failed, then sessionExpired, then
                // xmlError. So a SAXException whose fallback parse also failed shows the generic
                // error, not the server's description.
                if (this.failed) {
                    MaterialAlertDialogBuilder(activity)
                        .setTitle(activity.getString(R.string.attenzione))
                        .setMessage(activity.getString(R.string.MessageDialogError))
                        .setCancelable(false)
                        .setPositiveButton("Ok", DialogClickListener(this@PagamentiLdResultFragment, 6))
                        .create()
                        .show()
                } else if (this.sessionExpired) {
                    AlertDialog.Builder(
                        requireActivity(),
                        R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
                    )
                        .setTitle(R.string.attenzione)
                        .setMessage(R.string.sessione_utente_terminata)
                        .setPositiveButton(
                            android.R.string.ok,
                            ConnectionErrorFragment(this@PagamentiLdResultFragment, 1)
                        )
                        .show()
                } else if (this.xmlError) {
                    val descrizione = segnalazione.descrizione
                    MaterialAlertDialogBuilder(activity)
                        .setTitle(activity.getString(R.string.attenzione))
                        .setMessage(descrizione ?: activity.getString(R.string.MessageDialogError))
                        .setCancelable(false)
                        .setPositiveButton("Ok", ClickDispatcher(4, this@PagamentiLdResultFragment))
                        .create()
                        .show()
                } else {
                    var myFile: File?
                    var generictFile: GenericFile? = null
                    var mimeType: String

                    // An empty filePath means no file was written, which happens after a null
                    // documento or when the stream could not be opened.
                    if (filePath != "") {
                        try {
                            myFile = File(filePath)

                            if (myFile.exists()) {
                                Log.v(tag, "apertura file")
                                mimeType = "application/pdf"
                                val fileNameApertura = myFile.name

                                // The MIME type comes only from the file extension. Receipts saved
                                // by doInBackground always end in ".pdf", so PdfFile is chosen for
                                // them.
                                if (fileNameApertura.endsWith(".tiff")) {
                                    mimeType = "application/tiff"
                                }

                                if (mimeType.equals("application/pdf", ignoreCase = true)) {
                                    generictFile = PdfFile()
                                } else if (mimeType.equals(
                                        "application/tiff",
                                        ignoreCase = true
                                    )
                                ) {
                                    generictFile = TiffFile()
                                }

                                // The chosen viewer gets the activity and the file. If no viewer
                                // type matched, generictFile stays null and nothing is opened.
                                generictFile?.logFallback(
                                    requireActivity(),
                                    myFile
                                )
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Log.e(tag, "errore apertura file", e)
                        }
                    } else {
                        Log.e(tag, "path nullo!!!!")
                    }
                }
            }
        }
    }
}
