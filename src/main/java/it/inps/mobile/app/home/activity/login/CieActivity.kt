/*
 * Runs a login that starts in a WebView, switches to a PIN dialog and NFC card reading, then
 * returns to the WebView and hands the session cookies back to the caller. onCreate clears cookies
 * and POSTs to an auth request URL. When a navigation URL contains "OpenApp",
 * shouldOverrideUrlLoading stores its query parameters in CiePinConfig.deepLinkInfo and opens
 * showPinDialog instead of loading the page. Confirming the PIN calls startNfcReading, which
 * registers this activity as the CieEventListener; card progress arrives through onEvent and
 * onError, and onSuccess loads the returned URL. Each finished page adds its cookies to the shared
 * map, and on the mobile access page the map is saved to preferences and the activity ends with
 * RESULT_OK.
 */
package it.inps.mobile.app.home.activity.login

import android.content.Context

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.Uri
import android.net.http.SslError
import android.nfc.NfcManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.ClientCertRequest
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import app.logging.AppLogger
import app.logging.LogEntry
import app.deeplink.DeepLinkInfo
import it.inps.mobile.app.tablet.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ui.binding.ActivityCieBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.click.PinDialogShowListener
import yj.CiePinConfig
import yj.CieEventListener
import zj.CieErrorType
import zj.CieEvent
import zj.TagEvent
import zj.CardEvent
import java.util.HashMap

class CieActivity : AppCompatActivity(), CieEventListener {

    private val logTag = "CieActivity"

    private val binding  by lazy {
        ActivityCieBinding.inflate(layoutInflater)
    }

    /**
     * The no-argument constructor binds to the looper of the thread that creates the activity,
     * which is the main thread; in this class it is only used for removeCallbacks.
     */
    private val handler = Handler()

    /**
     * Maps cookie name to value and is filled by onPageFinished on every page load, so a later
     * page overwrites an earlier value with the same name; no code here ever removes a key.
     */
    private val cookies = HashMap<String, String>()

    /**
     * Load and TLS errors end the activity through a dialog, finished pages feed the cookie map,
     * and OpenApp links hand control to the PIN and NFC flow.
     */
    private val webViewClient: WebViewClient = object : WebViewClient() {
        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            Log.e(logTag, "onReceivedError() errorCode -> $errorCode; description -> $description")
            AppLogger.tracker.track(LogEntry.create(
                    screen = "$logTag/webViewClientObject/onReceivedError",
                    endpoint = failingUrl.toString(),
                    response = errorCode.toString(),
                    exception = description.toString()
                ))
            // The OK button finishes without calling setResult, so the caller receives
            // RESULT_CANCELED after a failed page load.
            lifecycleScope.launch(context = Dispatchers.Main) {
                MaterialAlertDialogBuilder(this@CieActivity, 0).apply {
                    setTitle(R.string.attenzione)
                    setMessage(R.string.msg_connessione_assente)
                    setPositiveButton(android.R.string.ok) { _, _ ->
                        finish()
                    }
                    show()
                }
            }
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // The default implementation called first cancels the load; the dialog then only gives
            // the user a way to close the activity.
            super.onReceivedSslError(view, handler, error)
            Log.e(logTag, "onReceivedSslError() error -> $error")
            AppLogger.tracker.track(LogEntry.create(
                    screen = "$logTag/webViewClientObject/onReceivedSslError",
                    endpoint = view?.url.toString(),
                    exception = error.toString()
                ))
            lifecycleScope.launch(context = Dispatchers.Main) {
                MaterialAlertDialogBuilder(this@CieActivity, 0).apply {
                    setTitle(R.string.attenzione)
                    setMessage(R.string.msg_connessione_assente)
                    setPositiveButton(android.R.string.ok) { _, _ ->
                        finish()
                    }
                    show()
                }
            }
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            if (url != null) {
                CookieManager.getInstance().getCookie(url)
                val cookieString = CookieManager.getInstance().getCookie(url)
                var success = false
                // myList is the same map object as the cookies field, so entries written here
                // outlive this page.
                val myList: MutableMap<String, String> = cookies
                if (cookieString != null) {
                    success = true
                    // Example: "a=1; b=" splits into "a=1" and " b="; "a" maps to "1", while " b"
                    // has an empty value and is skipped; keys after the first keep their leading
                    // space because only the value is trimmed.
                    val cookieParsed = cookieString.split(";")
                    for (cookie in cookieParsed) {
                        try {
                            val value = cookie.split("=")[1].trim()
                            // Only the text between the first and second "=" is stored, so "t=ab="
                            // stores "ab" under "t".
                            if (value != "") myList[cookie.split("=")[0]] =
                                cookie.split("=")[1]
                        } catch (e: Exception) {
                            // An entry without "=" has no index 1 and lands here; parsing stops,
                            // entries already added stay in the map, and this page neither saves
                            // nor logs.
                            Log.e(logTag, "errore 2", e)
                            AppLogger.tracker.logError(err = e, e = LogEntry.create(
                                    screen = "$logTag/addCookies",
                                    exception = e.localizedMessage ?: ""
                                ))
                            success = false
                            break
                        }
                    }
                }
                // success stays false when getCookie returned null, so a page with no cookies is
                // not saved or logged either.
                if (success) {

                    Log.d(logTag, "URL pagefinished -> $url")
                    // Only this page ends the flow; every other page just adds to the map.
                    if (url.contains("https://serviziweb2.inps.it/PassiWeb/jsp/spid/accessoMobile.jsp", ignoreCase = true)) {
                        val cookiesList = ArrayList<String>()
                        Log.i(logTag, "Metodo getCookiesList()")
                        // Example: the map {"a"="1", " b"="2"} becomes "a=1; b=2;", with a
                        // trailing semicolon after the last pair.
                        val targetStringCookies = StringBuilder()
                        val keys: MutableSet<String> = myList.keys
                        for (key in keys) {
                            val valueKey = myList[key]
                            cookiesList.add("$key=$valueKey")
                        }
                        val settings: SharedPreferences.Editor = (this@CieActivity).getSharedPreferences("Impostazioni", Context.MODE_PRIVATE).edit()
                        for (kl in cookiesList) {
                            targetStringCookies.append(kl).append(";")
                        }
                        settings.putString("KEY_COOKIE", targetStringCookies.toString())
                        // commit writes synchronously and returns whether the value was stored; on
                        // false the activity stays open on this page and no result is set.
                        val returnBoolTEst = settings.commit()
                        Log.d(logTag, "Cookies salvati: $returnBoolTEst")
                        AppLogger.tracker.log(LogEntry.create(
                                screen = "$logTag/saveCookies"
                            ))
                        if (returnBoolTEst) {
                            setResult(RESULT_OK)
                            finish()
                        }
                    }
                    AppLogger.tracker.log(LogEntry.create(
                            screen = "$logTag/webViewClientObject/onPageFinished",
                            endpoint = url
                        ))
                }
            } else {
                // A finished page with a null URL closes the activity without a result.
                finish()
            }
        }

        override fun onReceivedClientCertRequest(view: WebView?, request: ClientCertRequest?) {
            // The dialog's OK does nothing, so the activity stays on the current page after a
            // client certificate request.
            super.onReceivedClientCertRequest(view, request)
            AppLogger.tracker.log(LogEntry.create(
                    screen = "$logTag/webViewClientObject/onReceivedClientCertRequest",
                    endpoint = binding.webView.url.toString()
                ))
            MaterialAlertDialogBuilder(this@CieActivity, 0).apply {
                setTitle(R.string.attenzione)
                setMessage(R.string.msg_errore_generico)
                setPositiveButton(android.R.string.ok) { _, _ ->
                }
                show()
            }
        }

        // Returning true keeps the WebView from loading the URL; falling through to the default
        // lets it load normally.
        override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
            Log.d(logTag, "URL shouldOverrideUrlLoading -> $url")
            if (url != null) {
                // The portal home URL gets no special handling and falls through to the logging
                // and the default below.
                if ((url.equals("https://www.inps.it/myinps/default.aspx", ignoreCase = true))) {
                    // The portal home page needs no handling here
                } else if (url.contains("OpenApp")) {
                    val uri = Uri.parse(url)
                    // getQueryParameter returns null for a missing parameter, so absent fields
                    // reach DeepLinkInfo as null, while a missing host becomes an empty string.
                    CiePinConfig.deepLinkInfo = DeepLinkInfo(
                        uri.getQueryParameter("name"),
                        uri.getQueryParameter("authnRequestString"),
                        uri.getQueryParameter("value"),
                        uri.getQueryParameter("OpText"),
                        uri.getQueryParameter("nextUrl"),
                        uri.host ?: "",
                        uri.getQueryParameter("imgUrl"))
                    // With error false the attempts value is never read, so -1 does not reach the
                    // plural lookup.
                    showPinDialog(attempts = -1, error = false)
                    return true
                }
                AppLogger.tracker.log(LogEntry.create(
                        screen = "$logTag/webViewClientObject/shouldOverrideUrlLoading",
                        endpoint = url
                    ))
            }
            return super.shouldOverrideUrlLoading(webView, url)
        }

    }

    /**
     * Lazy init gives one shared instance, which removeCallbacks needs so it can match the same
     * Runnable object.
     */
    private val timeoutRunnable: Runnable by lazy {
        Runnable {
            // TODO Metti messaggio timeout
        }
    }

    /**
     * Each branch runs on the main thread through lifecycleScope whatever thread delivers the
     * event, and pending work is cancelled once the activity is destroyed; a type with no branch
     * is only logged.
     */
    override fun onEvent(cieEvent: CieEvent) {
        Log.d("onEvent", cieEvent.toString())
        lifecycleScope.launch(context = Dispatchers.Main) {
            when (cieEvent.type) {
                TagEvent.ON_TAG_DISCOVERED -> {
                    // Removes any queued post of timeoutRunnable before the progress indicator
                    // appears.
                    handler.removeCallbacks(timeoutRunnable)
                    binding.rightProgress.show()
                    AppLogger.tracker.log(LogEntry.create(
                            screen = "$logTag/onEvent/ON_TAG_DISCOVERED"
                        ))
                }
                TagEvent.ON_TAG_LOST -> {
                    binding.rightProgress.hide()
                    // run() executes the runnable synchronously on this thread rather than
                    // scheduling it.
                    timeoutRunnable.run()
                    AppLogger.tracker.log(LogEntry.create(
                            screen = "$logTag/onEvent/ON_TAG_LOST"
                        ))
                }
                TagEvent.ON_TAG_DISCOVERED_NOT_CIE -> {
                    binding.rightProgress.hide()
                    timeoutRunnable.run()
                    MaterialAlertDialogBuilder(this@CieActivity, 0).apply {
                        setTitle(R.string.attenzione)
                        setMessage(R.string.cie_carta_non_valida)
                        // Riprova only dismisses the dialog; Annulla is the only button here that
                        // closes the activity.
                        setPositiveButton(R.string.riprova) { _,_ ->
                        }
                        setNegativeButton(R.string.annulla) { _,_ ->
                            finish()
                        }
                        setNeutralButton(R.string.cie_informazioni_carta) { _,_ ->
                            // TODO: Aprire CIE Help
                        }
                        show()
                    }
                    AppLogger.tracker.log(LogEntry.create(
                            screen = "$logTag/onEvent/ON_TAG_DISCOVERED_NOT_CIE"
                        ))
                }
                CardEvent.ON_CARD_PIN_LOCKED -> {
                    MaterialAlertDialogBuilder(this@CieActivity, 0).apply {
                        setTitle(R.string.attenzione)
                        setMessage(R.string.cie_carta_bloccata_alert)
                        // The dialog cannot be dismissed by back or outside touch, so the user has
                        // to pick one of its two buttons.
                        setCancelable(false)
                        setPositiveButton(R.string.cie_apri_cieid_app) {_, _ ->
                            // TODO Apri CIE ID
                        }
                        setNegativeButton(R.string.annulla) {_, _ ->
                            finish()
                        }
                        show()
                    }
                    AppLogger.tracker.log(LogEntry.create(
                            screen = "$logTag/onEvent/ON_CARD_PIN_LOCKED"
                        ))
                }
                CardEvent.ON_PIN_ERROR -> {
                    binding.rightProgress.hide()
                    showPinDialog(
                        attempts = cieEvent.attempts ?: 0,
                        error = true
                    )
                    AppLogger.tracker.log(LogEntry.create(
                            screen = "$logTag/onEvent/ON_PIN_ERROR"
                        ))
                }
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view is the leftPanel view from the binding, not its root.
        setContentView(binding.leftPanel)
        @Suppress("DEPRECATION")
        CookieSyncManager.createInstance(this)
        // Clearing cookies before the first load means the string saved later only holds cookies
        // set while this activity was open.
        CookieManager.getInstance().removeAllCookies(null)
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)

        binding.webView.settings.apply {
            javaScriptEnabled = true
            allowContentAccess = false
            allowFileAccess = false
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
            domStorageEnabled = true
            userAgentString = "Mozilla/5.0 (Linux; Android 8.0.0; SM-G955F) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/80.0.3987.119 Mobile Safari/537.36"
        }
        binding.webView.webViewClient = webViewClient
        // Without a network connection, the dialog's OK button does not close the activity and
        // nothing is loaded.
        if ((getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The POST body is the string resource encoded with the platform default charset,
                // which on Android is UTF-8.
                binding.webView.postUrl(getString(R.string.cie_auth_request_url), getString(R.string.cie_idp).toByteArray())
                AppLogger.tracker.log(LogEntry.create(
                        screen = "$logTag/onCreate",
                        endpoint = binding.webView.url.toString()
                    ))
            } else {
                // Below Android M the login never starts; the only button finishes the activity.
                MaterialAlertDialogBuilder(this@CieActivity, 0).apply {
                    setTitle(R.string.attenzione)
                    setMessage(R.string.cie_no_api_support)
                    setPositiveButton(R.string.annulla) { _, _ ->
                        finish()
                    }
                    show()
                }
            }
        } else {
            MaterialAlertDialogBuilder(this@CieActivity, 0).apply {
                setTitle(R.string.attenzione)
                setMessage(R.string.msg_connessione_assente)
                setPositiveButton(android.R.string.ok) { _, _ ->
                }
                show()
            }
        }
    }

    /**
     * Any failure reported by the card flow offers a retry through the PIN dialog or an exit that
     * first stops NFC reader mode.
     */
    override fun onError(throwable: Throwable) {
        Log.e(logTag, "onError() -> " + throwable.localizedMessage)
        AppLogger.tracker.logError(err = throwable, e = LogEntry.create(
                screen = "$logTag/onError",
                exception = throwable.localizedMessage ?: ""
            ))
        lifecycleScope.launch(context = Dispatchers.Main) {
            MaterialAlertDialogBuilder(this@CieActivity, 0).apply {
                setTitle(R.string.attenzione)
                setMessage(R.string.msg_errore_generico)
                setPositiveButton(R.string.riprova) { _, _ ->
                    showPinDialog(
                        error = false,
                        attempts = 0
                    )
                }
                setNegativeButton(R.string.annulla) { _, _ ->
                    try {
                        // A failure to stop reader mode is only printed, so finish still runs.
                        CiePinConfig.nfcAdapter?.disableReaderMode(this@CieActivity)
                    } catch (ex: Throwable) { ex.printStackTrace() }
                    finish()
                }
                show()
            }
        }
    }

    /**
     * Reader mode is turned off whenever the activity leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        try {
            CiePinConfig.nfcAdapter?.disableReaderMode(this)
        } catch (ex: Throwable) {
            try {
                // When stopping fails, a CANT_STOP_NFC event goes to CiePinConfig.listener, which
                // is this activity once startNfcReading has run; an exception from the listener is
                // logged instead of thrown.
                CiePinConfig.listener?.onEvent(CieEvent(CieErrorType.CANT_STOP_NFC))
            } catch (exc: Exception) {
                exc.printStackTrace()
                AppLogger.tracker.logError(err = exc, e = LogEntry.create(
                        screen = "$logTag/onPause",
                        exception = exc.localizedMessage ?: ""
                    ))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            // Called on every resume, including before any PIN has been entered; exceptions are
            // logged and do not close the activity.
            CiePinConfig.enableReaderMode(this)
        } catch (e: Exception) {
            e.printStackTrace()
            AppLogger.tracker.logError(err = e, e = LogEntry.create(
                    screen = "$logTag/onResume",
                    exception = e.localizedMessage ?: ""
                ))
        }
    }

    /**
     * Hides the card panel and expands the WebView to full size, so the returned URL takes over
     * the screen and its pages flow back through onPageFinished.
     */
    override fun onSuccess(url: String) {
        binding.rightProgress.hide()
        binding.rightPanel.visibility = View.GONE
        binding.webView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        binding.webView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        binding.webView.requestLayout()
        binding.webView.visibility = View.VISIBLE
        binding.webView.loadUrl(url)
        AppLogger.tracker.log(LogEntry.create(
                screen = "$logTag/onSuccess",
                endpoint = url
            ))
    }

    /**
     * Builds a fresh PIN dialog on each call and reveals the right panel; in error mode it also
     * shows the field error and the remaining-attempts text.
     */
    fun showPinDialog(attempts: Int, error: Boolean) {
        binding.leftProgress.hide()
        binding.messageText.visibility = View.GONE
        binding.rightPanel.visibility = View.VISIBLE
        // With a null parent the root's layout params are dropped, and the dialog sizes the view
        // itself.
        val dialogView = layoutInflater.inflate(R.layout.dialog_cie_pin, null)
        if (error) {
            dialogView.findViewById<TextInputLayout>(R.id.pinTextInputLayout).error = getString(R.string.cie_prova_di_nuovo)
            val message = dialogView.findViewById<AppCompatTextView>(R.id.message)
            message.visibility = View.VISIBLE
            // attempts both picks the plural form and fills its placeholder, so 1 and 3 can
            // produce different wordings.
            message.text = message.resources.getQuantityString(R.plurals.cie_pin_inserito_errato, attempts, attempts)
        }
        MaterialAlertDialogBuilder(this@CieActivity, 0).apply {
            setTitle(R.string.cie_inserisci_pin)
            setView(dialogView)
            // Back and outside touches are ignored; only OK, which starts reading, or Annulla,
            // which finishes, closes the dialog.
            setCancelable(false)
            setPositiveButton(android.R.string.ok) { _, _ ->
                dialogView.findViewById<TextInputEditText>(R.id.pinEditText).let { editText ->
                    CiePinConfig.pin = editText.text.toString()
                    // The field is cleared after the PIN is copied into CiePinConfig.pin, so the
                    // text stays only in CiePinConfig.
                    editText.setText("")
                }
                startNfcReading()
            }
            setNegativeButton(R.string.annulla) { _, _ ->
                finish()
            }
        }.create().apply {
            setOnShowListener(PinDialogShowListener())
            show()
        }
    }

    fun startNfcReading() {
        // The listener and adapter are set before reader mode is enabled, so events from a tag
        // that is already in range have a target.
        CiePinConfig.listener = this
        val nfcManager = getSystemService(NFC_SERVICE) as NfcManager
        CiePinConfig.nfcAdapter = nfcManager.defaultAdapter
        CiePinConfig.enableReaderMode(this)
        timeoutRunnable.run()
        // The WebView is hidden while the card is read, and onSuccess makes it visible again.
        binding.webView.visibility = View.GONE
        CiePinConfig.reading = false
    }
}
