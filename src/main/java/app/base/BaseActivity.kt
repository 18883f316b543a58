/*
 * Gives activities a language-wrapped base context, a rightward swipe that closes the screen,
 * readers for values kept in the "Impostazioni" shared preferences, and a logout flow. Logout
 * shows an indeterminate progress dialog, reads two endpoints from the private file
 * endpoint.properties, and queues two CookieBytesRequest calls on the shared Volley queue, each
 * carrying the stored cookie and the app version as headers. Only the main request's answer is
 * acted on: onLogoutResponse shows its message, clears the cookies and launches
 * logoutRequestCoroutine. progressDialog is created in logout and dismissed by those callbacks, so
 * they rely on logout having run first.
 */
package app.base

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Context
import android.content.pm.PackageManager.NameNotFoundException
import android.os.Build
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.click.logoutRequestCoroutine
import app.parser.LoginHandler
import app.locale.LanguageContextWrapper
import app.network2.CookieBytesRequest
import app.network2.VolleyManager
import it.inps.mobile.app.tablet.R
import java.io.ByteArrayInputStream
import java.io.InputStreamReader
import java.util.Properties
import javax.xml.parsers.SAXParserFactory
import org.xml.sax.InputSource
import kotlin.math.abs
import kotlinx.coroutines.launch

/**
 * Common behaviour for activities: language context, back-swipe, cookie cleanup.
 */
abstract class BaseActivity : AppCompatActivity() {
    lateinit var progressDialog: ProgressDialog
    var touchStartX = 0f

    /**
     * Final, so every subclass gets its resources through LanguageContextWrapper before AppCompat
     * sees the context.
     */
    final override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LanguageContextWrapper(base))
    }

    /**
     * Only touches that no view consumed reach here. The down event records x and the up event
     * compares against it: down at 100 and up at 500 moves 400 px, which is over 350, so the
     * activity finishes; up at 400 (300 px) or any leftward move does nothing. Returning false
     * means the event is never reported as handled.
     */
    final override fun onTouchEvent(touchevent: MotionEvent): Boolean {
        when (touchevent.action) {
            MotionEvent.ACTION_DOWN -> touchStartX = touchevent.x
            MotionEvent.ACTION_UP -> {
                val currentX = touchevent.x
                if (touchStartX < currentX &&
                    abs(currentX - touchStartX) > 350
                ) {
                    finish()
                }
            }
        }
        return false
    }

    @SuppressLint("DEPRECATION")
    @Suppress("DEPRECATION")
    fun clearCookies() {
        val editor = this.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE).edit()
        editor.putString("KEY_COOKIE", "")
        editor.apply()
        Log.d("AbstractActivity", "cookie eliminati")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()
        } else {
            val cookieSyncMngr = CookieSyncManager.createInstance(this)
            cookieSyncMngr.startSync()
            val cookieManager = CookieManager.getInstance()
            cookieManager.removeAllCookie()
            cookieManager.removeSessionCookie()
            cookieSyncMngr.stopSync()
            cookieSyncMngr.sync()
        }
    }

    /**
     * Reads KEY_COOKIE with "" as default; the logout request sends this value as its Cookie
     * header.
     */
    val cookie: String?
        @JvmName("cookie") get() = this.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE).getString("KEY_COOKIE", "")

    /** The same value for callers that write `getCookie()`. */
    fun getCookie(): String? = cookie

    val userData: String?
        get() = this.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE).getString("KEY_DATI_UTENTE", "")

    /**
     * Splits on a literal dot and drops trailing empty pieces: "A.B." gives ["A", "B"]. When
     * nothing is left, as for "" or "...", the whole string is returned as the only element, so
     * the array is never empty and logout can read index 0.
     */
    val userTypes: Array<String>
        get() {
            val typeString = this.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE).getString("KEY_TIPI_UTENTE", "")!!
            return if (typeString.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.isNotEmpty()) {
                typeString.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            } else {
                arrayOf(typeString)
            }
        }

    /** The same value under the name the service activities read. */
    val versionApp: String
        @JvmName("versionApp") get() = appVersion

    /** The same value for callers that write `getVersionApp()`. */
    fun getVersionApp(): String = appVersion

    /**
     * Falls back to "3.0" when the package info can't be found; logout repeats this lookup for its
     * header.
     */
    val appVersion: String
        get() {
            var ver: String
            try {
                ver = packageManager.getPackageInfo(packageName, 0).versionName
            } catch (e: NameNotFoundException) {
                Log.e("AbstractActivity", "recupero versione", e)
                ver = "3.0"
            }

            return ver
        }

    fun logout() {
        // Assigned here and dismissed later by the main request's error callback or by
        // onLogoutResponse.
        progressDialog = ProgressDialog(this, R.style.AppCompatAlertDialogStyle)
        progressDialog.setIndeterminate(true)
        progressDialog.setMessage(getString(R.string.attendere))
        progressDialog.show()
        var params = HashMap<String, String?>()
        params.put("xml", "1")
        params.put("srcPortal", userTypes[0])
        var url = ""
        // The properties file is opened once per key; if it is missing or unreadable the URL stays
        // "" and only the stack trace is printed.
        try {
            val `in` = openFileInput("endpoint.properties")
            var props = Properties()
            props.load(`in`)
            url = props.getProperty("endpoint_logout") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }

        var urlGateway = ""
        try {
            val `in` = openFileInput("endpoint.properties")
            var props = Properties()
            props.load(`in`)
            urlGateway = props.getProperty("endpoint_logout_gateway") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }

        var headers = HashMap<String, String?>()
        headers.put("Cookie", cookie)

        var ver: String
        try {
            ver = packageManager.getPackageInfo(packageName, 0).versionName
        } catch (e: NameNotFoundException) {
            Log.e("AbstractActivity", "recupero versione", e)
            ver = "3.0"
        }

        headers.put("INPS_PDA_ANDROID", ver)

        // The gateway request's answer is ignored and its errors are only printed; it never
        // touches the progress dialog.
        var gatewayRequest = CookieBytesRequest(urlGateway,
            { response ->
                // AGGIUNGERE QUI EVENTUALI ERRORI DI LOGOUT GATEWAY
            },
            { error ->
                error.printStackTrace()
            }, params, headers, getApplicationContext()
        )

        Log.i("url logout", "-> ${urlGateway}")

        // A failed main request dismisses the dialog without clearing cookies; only a response
        // reaches onLogoutResponse.
        var request = CookieBytesRequest(url,
            { response -> onLogoutResponse(response as ByteArray?) },
            { error -> error.printStackTrace(); progressDialog.dismiss() }, params, headers, getApplicationContext()
        )

        Log.i("url logout", "-> ${url}")

        var requestQueue = VolleyManager.getInstance(getApplicationContext()).requestQueue
        // Both go to the same queue, main request first.
        requestQueue.add(request)
        requestQueue.add(gatewayRequest)
    }

    /**
     * The portal's answer to logout: its message is shown in a dialog. The cookies are cleared
     * whatever the answer, even when it is missing or can't be read.
     */
    private fun onLogoutResponse(serverResponse: ByteArray?) {
        try {
            if (serverResponse != null) {
                try {
                    val xmlReader = SAXParserFactory.newInstance().newSAXParser().xmlReader
                    val handler = LoginHandler()
                    xmlReader.contentHandler = handler
                    // LoginHandler collects the parsed result; if it holds no login, the !! throws
                    // and the catch below only logs and dismisses the dialog, so no message is
                    // shown.
                    xmlReader.parse(InputSource(InputStreamReader(ByteArrayInputStream(serverResponse))))
                    progressDialog.dismiss()
                    val login = handler.login!!
                    val dialog = AlertDialog.Builder(this)
                        .setPositiveButton(R.string.ok) { d, _ -> d.dismiss() }
                        .setMessage(login.descrizione)
                        .create()
                    // Not cancellable, so only the OK button closes the message.
                    dialog.setCancelable(false)
                    dialog.show()
                } catch (exc: Exception) {
                    Log.e("AbstractActivity", "err 1", exc)
                    progressDialog.dismiss()
                }
            }
        } finally {
            clearCookies()
            // Runs after clearCookies; the coroutine belongs to this activity's lifecycle scope
            // and is cancelled if the activity is destroyed.
            lifecycleScope.launch { logoutRequestCoroutine() }
        }
    }

    companion object {
        const val NO_FLAG = 0

        /**
         * Hides the soft keyboard for the window that holds the given view.
         */
        @JvmStatic
        fun hideKeyboard(context: Context, view: View) {
            try {
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }

        }
    }
}
