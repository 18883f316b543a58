/*
 * Posts a session id and payment code lines to a server in the background, then opens the virtual
 * POS page from the reply in this fragment's WebView. onCreate reads the arguments and starts
 * ReceiptTask. Its onPreExecute shows a tagged progress fragment, doInBackground sets outcome
 * flags, and onPostExecute removes that fragment and then shows an error dialog or sets up and
 * loads the WebView. PaymentWebViewClient then checks each started URL for the OK and KO markers.
 * On OK it gives the session id to the host activity through WebViewListener; on KO it shows an
 * exit notice.
 */
package app.payment

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.graphics.Bitmap
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.clicks2.DialogActionListener
import app.domande.DialogClickListener
import app.inps.xml.DirectDebitHandler
import app.network.Constants
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.payment2.MainPayment
import app.melbelor.DialogClickHandler
import app.melbelor.DialogClickHandler3
import app.melbelor.DialogClickListener3
import app.melbelor.ListDialogClickHandler
import app.ui.binding.PagamentiWebViewBinding
import kotlin.text.Regex as StringSplitter
import app.network.StringUtils
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.util.HashMap
import org.xml.sax.SAXException
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Retained across configuration changes (see onCreate), so the running task and the loaded fields
 * outlive activity recreation.
 */
class WebPaymentFragment : SecureCacheFragment() {
    /** Default value of the code the dialog listeners read. */
    companion object { const val defaultCode = 0 }

    val logTag = WebPaymentFragment::class.java.simpleName

    /**
     * Non-null only between onCreateView and onDestroyView, and the WebView is reached only
     * through it.
     */
    var binding: PagamentiWebViewBinding? = null
    lateinit var endpoint: String
    lateinit var cookie: String
    lateinit var appVersion: String
    lateinit var srcPortal: String
    /**
     * Sent as idSessione; a null here, as when the argument is missing, throws inside the task's
     * try and ends in the generic failure.
     */
    var sessionId:String? = ""
    /**
     * Each entry becomes one codelineRate form field, numbered from 0 in array order.
     */
    var codeLines:Array<String>? = null

    var loadTask: AsyncTask<Unit, Unit, Unit>? = null

    /**
     * Substrings searched, case-sensitively, in every started URL by PaymentWebViewClient to
     * detect the outcome page.
     */
    var okMarker = "RicevutaOK"
    var koMarker = "RicevutaKO"

    var listener: WebPaymentFragment.WebViewListener? = null

    /**
     * Shared by onPageStarted, which shows it, and onPageFinished, which dismisses it.
     */
    var progressDialog: AlertDialog? = null

    interface WebViewListener {
        fun onSessionId(sessionId:String)

        fun onExit()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // The host must implement WebViewListener; any other context fails here with a
            // ClassCastException naming it.
            listener = context as WebPaymentFragment.WebViewListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnWebViewListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.d(logTag, "onCreate")

        setHasOptionsMenu(true)
        // Keeps this instance across activity recreation, so onCreate, and with it the request
        // below, runs once per fragment instance.
        retainInstance = true

        val args = arguments

        // Without arguments the lateinit fields stay unset, and the task then fails inside its try
        // and shows the generic error dialog.
        if (args != null) {
            endpoint = args.getString("KEY_ENDPOINT")!!
            cookie = args.getString("KEY_Cookie")!!
            srcPortal = args.getString("KEY_SRC_PORTAL")!!
            appVersion = args.getString("KEY_VERSIONE_APP")!!
			sessionId = args.getString("KEY_SESSIONE")
            codeLines = args.getStringArray("KEY_CODELINE")
        }

        // Starts the request before any view exists; its result is applied to the view only in
        // onPostExecute.
        loadTask = ReceiptTask().execute()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_esci, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = PagamentiWebViewBinding.inflate(inflater, container)
        return binding!!.container
    }


    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.getItemId()

        // Exit asks for confirmation first; only the positive button's listener receives this
        // fragment.
        if (id == R.id.esci) {
            val alertDialog: AlertDialog

            alertDialog = AlertDialog.Builder(activity)
                    .setTitle(getString(R.string.pagamentirrr_attenzione))
                    .setMessage(getString(R.string.msg_esci_pos))
                    .setPositiveButton("Si", DialogClickListener(23, this))
                    .setNegativeButton("No", ListDialogClickHandler(22))
                    .create()

            alertDialog.show()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Outcome flags are read in onPostExecute in the order failed, sessionExpired, xmlError, so a
     * SAX error whose fallback parse also fails shows the generic error dialog.
     */
    inner class ReceiptTask : AsyncTask<Unit, Unit, Unit>() {

        var failed: Boolean = false
        var xmlError: Boolean = false
        var sessionExpired: Boolean = false
        var result: String? = null
        /**
         * Filled by parseXml; its mainPayment carries the virtual POS URL that gets loaded.
         */
        var handler = DirectDebitHandler()
        /**
         * Stays a default report unless a SAX error is followed by a successful fallback parse.
         */
        var report = Segnalazione()

        override fun doInBackground(vararg params: Unit?) {
            Log.d(logTag, "doInBackground")
            try {
                if (!isCancelled) {
                    var map = HashMap<String, String>()
                    map.put("idSessione", sessionId!!)
                    var i = 0
                    for(codeline in codeLines!!){
                        // With codeLines ["A", "B"] the form gets codelineRate0=A and
                        // codelineRate1=B, next to idSessione.
                        map.put("codelineRate"+i,codeline)
                        i++
                    }
                    result = HttpRequests.postForm(endpoint, map, cookie, appVersion, srcPortal)
                    // Checked again after the network call so that a task cancelled in the
                    // meantime skips parsing; a cancelled AsyncTask then calls onCancelled instead
                    // of onPostExecute.
                    if (!isCancelled) {
                        HttpRequests.parseXml(result, handler)
                    }
                }
            } catch (e: IOException) {
                result = ""
                failed = true
                Log.e(logTag, "IOException", e)
            } catch (e: SAXException) {
                // A reply that DirectDebitHandler cannot parse is parsed again as an error report,
                // so that the server's description can be shown.
                xmlError = true
                try {
                    // The response is not the expected one: read it as an error report
                    val responseHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(result, responseHandler)
                    report = responseHandler.report
                } catch (e1:Exception){
                    failed = true
                    Log.e(logTag, "Exception1", e1)
                }
                Log.e(logTag, "SAXException", e)
            } catch (e: ResponseException) {
                // A ResponseException is handled as the end of the user session.
                sessionExpired = true
                Log.e(logTag, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                result = ""
                failed = true
                Log.e(logTag, "Exception", e)
            }

        }

        override fun onCancelled() {
            super.onCancelled()

            Log.d(logTag, "onCancelled")
        }

        override fun onPostExecute(unit: Unit) {
            super.onPostExecute(unit)

            Log.d(logTag, "onPostExecute")

            // When the fragment is detached, nothing is shown and the progress fragment stays in
            // place.
            val activity = activity ?: return

            val fragmentManager = activity.supportFragmentManager
            val ft = fragmentManager.beginTransaction()

            // commitAllowingStateLoss lets the removal go through even after the activity has
            // saved its state.
            activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")?.let {
                ft.remove(it)
                ft.commitAllowingStateLoss()
            }

            if (failed) {
                val clickHandler = DialogClickHandler3(activity, 25, this@WebPaymentFragment)
                val title = activity.getString(R.string.attenzione)
                val message = activity.getString(R.string.MessageDialogError)
                val builder = MaterialAlertDialogBuilder(activity, 0)
                builder.setTitle(title)
                builder.setMessage(message)
                builder.setCancelable(false)
                builder.setPositiveButton("Ok", clickHandler).show()

            } else if(sessionExpired){
                AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                        .setTitle(R.string.attenzione)
                        .setMessage(R.string.sessione_utente_terminata)
                        .setPositiveButton(android.R.string.ok, RateDialogClickListener(this@WebPaymentFragment, 0))
                        .show()
            }
            else if (xmlError) {
                val descrizione = report.descrizione
                val clickListener = DialogClickListener3(activity, 26, this@WebPaymentFragment)
                val title = activity.getString(R.string.attenzione)
                // The server's description is used when present; otherwise the generic error text
                // is used.
                val message = descrizione ?: activity.getString(R.string.MessageDialogError)
                val builder = MaterialAlertDialogBuilder(activity, 0)
                builder.setTitle(title)
                builder.setMessage(message)
                builder.setCancelable(false)
                builder.setPositiveButton("Ok", clickListener)
                builder.create().show()
            } else {
                val mainPayment: MainPayment? = handler.mainPayment
                // A reply that parsed without error but gave no payment is reported as a generic
                // error.
                if (mainPayment == null) {
                    val title: String? = getString(R.string.attenzione)
                    val message: String? = getString(R.string.msg_errore_generico)
                    val actionListener = DialogActionListener(activity, this@WebPaymentFragment, 7)
                    val builder = MaterialAlertDialogBuilder(activity, 0)
                    builder.setTitle(title ?: activity.getString(R.string.attenzione))
                    builder.setMessage(message ?: activity.getString(R.string.MessageDialogError))
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", actionListener)
                    val dialog = builder.create()
                    dialog.setCancelable(false)
                    dialog.show()
                } else {
                    val urlDirectDebit = mainPayment.posVirtualUrl

                    val webView = binding!!.webView as WebView
                    webView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY

                    // Enable JavaScript
                    val webSettings = webView.settings
                    webSettings.javaScriptEnabled = true
                    // Together with multiple-window support, this lets page scripts open windows;
                    // WebView sends those requests to PaymentChromeClient.onCreateWindow.
                    webSettings.javaScriptCanOpenWindowsAutomatically = true
                    webSettings.setSupportMultipleWindows(true)
                    webSettings.builtInZoomControls = true

                    webView.webViewClient = PaymentWebViewClient()
                    webView.webChromeClient = PaymentChromeClient(this@WebPaymentFragment)

                    // When the reply has no URL, the WebView stays empty and no dialog is shown.
                    urlDirectDebit?.let {
                        webView.loadUrl(urlDirectDebit)
                    }
                }
            }



        }

        override fun onPreExecute() {
            super.onPreExecute()

            Log.d(logTag, "onPreExecute")

            val activity = activity
            if(activity != null) {
                // The tag must match the one onPostExecute looks up to remove this dialog.
                ProgressDialogFragment.Factory.newInstance(
                        activity = activity,
                        receivedTask = this@WebPaymentFragment.loadTask,
                        message = getString(R.string.caricamento),
                        autoFinishActivity = false
                ).show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }

            handler = DirectDebitHandler()
        }
    }

    inner class PaymentWebViewClient : WebViewClient() {

        /**
         * These strings are read when the client is constructed, so it has to be built while the
         * fragment is attached, as onPostExecute does after its activity check.
         */
        val attentionText = getString(R.string.pagamentirrr_attenzione_esclamativo)
        val errorText = getString(R.string.pagamentirrr_si_verificato_errore_transazione_annullata_verifica_connessione)
        val exitText = getString(R.string.pagamentirrr_stai_per_uscire_dal_pos_virtuale)

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {

            var url = url
            Log.v("ServiceApp", "start $url")

            // Any "null" in the URL becomes the KO marker, so a URL such as …/esito?id=null takes
            // the KO branch below; super also receives the rewritten URL.
            url = url.replace("null", koMarker)

            if (Constants.here.equals("demo", true)) {
                koMarker = "RicevutaKO"
                okMarker = "RicevutaOK"
            }

            // Shows at most one dialog at a time, opening a new one only when none exists or the
            // current one is hidden.
            if (progressDialog == null || progressDialog != null && !progressDialog!!.isShowing) {
                progressDialog = ProgressDialog.show(
                        activity, "",
                        getString(R.string.pagamentirrr_caricamento), true
                )
            }

            // The OK check comes first, so a URL that contains both markers counts as success.
            if (url.contains(okMarker, false)) {
                // The session id follows the last "idSessione=" marker of the url
                val segments = StringSplitter("idSessione=").split(url)
                // For …/RicevutaOK?idSessione=abc the split gives ["…/RicevutaOK?", "abc"], so abc
                // is passed on; without the marker the whole URL is passed.
                val sessionID = segments[segments.size - 1]
                listener?.onSessionId(sessionID)

                // Loading of the outcome page stops and a placeholder takes its place while the
                // host acts on the session id.
                view.stopLoading()
                view.loadData("<html><b><br/><br/><br/><br/><br/><br/>Caricamento in corso...<br/></html>", "text/html", "utf-16")

            } else if (url.contains(koMarker, false)) {

                view.stopLoading()
                view.loadData("<html><b><br/><br/><br/><br/><br/><br/>Caricamento in corso...<br/></html>", "text/html", "utf-16")

                // The KO path shows the exit notice, and its button handler receives this
                // fragment.
                val alert = AlertDialog.Builder(activity)
                        .setTitle(attentionText)
                        .setMessage(exitText)
                        .setPositiveButton("Ok", RateDialogClickListener(this@WebPaymentFragment, 1))
                        .create()

                alert.show()
            } else
                super.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView, url: String) {
            Log.i("ServiceApp", "finish - $url")

            // Closes the dialog opened in onPageStarted.
            if (progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }

            super.onPageFinished(view, url)
        }

        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {

            // Replace the failed page with a notice about the connection
            view.loadData("<html><b><br/><br/><br/><br/><br/><br/>Il servizio non &egrave; al momento disponibile.<br/><br/>Controlla la tua connessione a internet e riprova.</b></html>", "text/html", "utf-16")

            // The alert appears over the connection notice; the failed page is not loaded again.
            val alert = AlertDialog.Builder(activity)
                    .setTitle(attentionText)
                    .setMessage(errorText)
                    .setPositiveButton("Ok", DialogClickHandler(27))
                    .create()

            Log.i("ServiceApp", "error request..")

            alert.show()

            super.onReceivedError(view, errorCode, description, failingUrl)
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            Log.i("ServiceApp", "override url loading - $url")
            // Deferring to super leaves every URL to load inside this WebView.
            return super.shouldOverrideUrlLoading(view, url)
        }
    }
}
