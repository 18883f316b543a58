/*
 * Handles the device side of PIN and biometric sign-in. It keeps a device UUID and a JWS token in
 * the "Impostazioni" shared preferences, sends the unlock check and the new PIN to remote
 * endpoints, and parses their XML replies. getJws and getOrCreateUuid supply the values that
 * loginMobileVolley and setPin send, and deleteJwsAndNonce blanks both so the next getJws fetches
 * a new token. Requests go either through Volley, bridged into a coroutine by sendVolleyRequest,
 * or through HttpRequests.postForm, and every reply is parsed on the IO dispatcher by parseXml.
 * The object also holds the dialogs and callback interfaces used by the login screens.
 */
package newauth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import pinresult.PinResult
import android.util.Log
import app.base.BaseActivity
import app.base.ResponseXmlHandler
import com.android.volley.DefaultRetryPolicy
import android.os.Build
import it.inps.mobile.app.tablet.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.logging.AppLogger
import app.logging.LogEntry
import app.network.HttpRequests
import app.network.Constants
import app.network.ObtainJws
import app.network.ResponseException
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler
import retry.RetryPolicy
import app.network2.CookieBytesRequest
import app.network2.VolleyManager
import app.xml10.ErrorCodeHandler
import app.xml10.OutcomeHandler
import java.io.IOException
import java.util.Calendar
import java.util.HashMap
import java.util.Properties
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.coroutines.suspendCoroutine

object NewAuthUtils {
    val TAG: String = NewAuthUtils::class.java.simpleName

    /**
     * Returns the stored "jws" value when it is not blank. Otherwise it calls ObtainJws with the
     * device UUID inside RetryPolicy.retry, with NonEmptyJwsPredicate as the test of each result,
     * and saves whatever comes back.
     */
    suspend fun getJws(activity: Activity): String {
        val prefs = activity.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE)
        var jwsToken: String = prefs.getString("jws", null) ?: ""
        if (!jwsToken.isBlank()) return jwsToken
        jwsToken = RetryPolicy
            .retry(2, 100, 1000, 2.0, NonEmptyJwsPredicate) {
                ObtainJws.obtainJws(activity, getOrCreateUuid(activity))
            }
        // The token is saved even when it is empty, and a blank value counts as missing on the
        // next call, so an empty result only leads to another fetch later.
        val e = activity.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE).edit()
        e.putString("jws", jwsToken)
        e.commit()
        e.apply()
        return jwsToken
    }

    /**
     * Reads "uuid" and, when it is absent or blank, generates a random UUID and saves it. Later
     * calls return that same value until deleteJwsAndNonce blanks it.
     */
    fun getOrCreateUuid(activity: Activity): String {
        val prefs = activity.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE)
        var uuid: String = prefs.getString("uuid", null) ?: ""
        if (uuid.isBlank()) {
            uuid = UUID.randomUUID().toString()
            val e = activity.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE).edit()
            e.putString("uuid", uuid)
            e.commit()
            e.apply()
        }
        return uuid
    }

    /**
     * Asks the server whether cf, token and pinSblocco unlock the login on this device. It returns
     * true only when the request succeeds, the XML parses and its codice is exactly "0". Any other
     * code, a failed request or a parse error gives false.
     */
    suspend fun loginMobileVolley(
        activity: Activity, cf: String, uuid: String, token: String, pinSblocco: String, jws: String, authType: AuthType
    ): Boolean {
        val pixelUrl = activity.getString(R.string.piwik_chiamata_mobile_check_login_unlock)
        // Fires the tracking URL taken from the string resource before the real call, and ignores
        // its result.
        HttpRequests.fetchUrl(pixelUrl)
        var endpoint = ""
        val enkey = "endpoint_passi_loginmobiletoken"
        // The endpoint_passi_loginmobiletoken key in the app-private endpoint.properties file can
        // override the endpoint. If the file or the key is missing, endpoint stays blank and the
        // fixed URL below is used.
        try {
            val fis = activity.openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(fis)
            endpoint = properties.getProperty(enkey) ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (endpoint.isBlank()) endpoint = "https://webservices.example/PassiWeb/MobileCheckLoginUnlock"
        val params = HashMap<String, String>()
        params["CF"] = cf
        params["UUID"] = uuid
        params["token"] = token
        params["pinSblocco"] = pinSblocco
        params["JWS"] = jws
        // authType.code is "I" for biometric and "P" for PIN, while tipoOS is always "G".
        params["tipoAutenticazione"] = authType.code
        params["tipoOS"] = "G"
        val headers = HashMap<String, String>()
        headers["INPS_PDA_ANDROID"] = "3.21"
        // Errors from the request and from parsing both land in exception, so a single failure
        // path logs them and returns false.
        var exception: Exception? = null
        var result = ""
        try {
            result = sendVolleyRequest(activity, endpoint, params, headers)
        } catch (e: Exception) {
            exception = e
        }
        if (exception == null) {
            try {
                if (Constants.enabledFlag) {
                    Log.i("$TAG/loginMobileVolley", "responseBody -> $result")
                }
                val errorCodeHandler = ErrorCodeHandler()
                parseXml(result, errorCodeHandler)
                // The CF, token, PIN and JWS entries are removed before params go into the log
                // entry, which leaves only UUID, tipoAutenticazione and tipoOS.
                params.remove("CF")
                params.remove("token")
                params.remove("pinSblocco")
                params.remove("JWS")
                AppLogger.tracker.log(
                    LogEntry.create("$TAG/loginMobileVolley", "${endpoint}params:$params", result)
                )
                return errorCodeHandler.codice == "0"
            } catch (e: Exception) {
                exception = e
            }
        }

        if (Constants.enabledFlag) {
            Log.e(TAG + "/loginMobileVolley", "error -> " + exception?.localizedMessage, exception);
        }

        // The same removal happens on the failure path. The record sent there carries the
        // endpoint, the remaining params, any response text received and the exception.
        params.remove("CF")
        params.remove("token")
        params.remove("pinSblocco")
        params.remove("JWS")
        AppLogger.tracker.send(
            "screen;$TAG/loginMobileVolley|endpoint;${endpoint}params:$params|response;${result}|exception;$exception"
        )
        return false
    }

    /**
     * Posts the new pinSblocco with the JWS and UUID through HttpRequests.postForm, passing token
     * and a user agent made of manufacturer, model and Android release joined by spaces. It
     * returns the outcome parsed from the XML reply, or an empty string on any failure.
     */
    suspend fun setPin(
        activity: Activity, pinSblocco: String, jws: String, token: String, uuid: String
    ): String {
        val pixelUrl = activity.getString(R.string.piwik_chiamata_setPin)
        HttpRequests.fetchUrl(pixelUrl)
        var endpoint = ""
        val enkey = "endpoint_passi_setpin"
        try {
            val fis = activity.openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(fis)
            endpoint = properties.getProperty(enkey) ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (endpoint.isBlank()) endpoint = "https://webservices.example/PassiFederazioneWEB/rest/setPin"
        val deviceName: String = Build.MANUFACTURER + " " + Build.MODEL
        val osVersion: String = Build.VERSION.RELEASE
        val userAgent = "$deviceName $osVersion"

        val params = HashMap<String, String>()
        params["pinSblocco"] = pinSblocco
        params["JWS"] = jws
        params["UUID"] = uuid
        params["tipoOS"] = "G"

        // The specific catches come before the general Exception. Each one stores its error so the
        // logging after the try block is shared.
        var exception: Exception? = null
        var result = ""
        try {
            result = HttpRequests.postForm(endpoint, params, token, userAgent, "")
            if (Constants.enabledFlag) Log.i("$TAG/SetPin", "responseBody -> $result")

            val outcomeHandler = OutcomeHandler()
            parseXml(result, outcomeHandler)
            params.remove("pinSblocco")
            params.remove("JWS")
            AppLogger.tracker.send(LogEntry.create("$TAG/setPin", "${endpoint}params:$params", result))
            return outcomeHandler.outcome
        } catch (e: ResponseException) {
            if (Constants.enabledFlag) Log.e(TAG, "SessioneUtenteTerminataException");
            exception = e
        } catch (e: SAXException) {
            if (Constants.enabledFlag) Log.e(TAG, "SAXException", e);
            // On a SAXException the reply is parsed a second time with ResponseXmlHandler. If that
            // parse also throws a SAXException, it is only logged, and the original exception is
            // still the one recorded.
            val responseHandler = ResponseXmlHandler()
            try {
                parseXml(result, responseHandler)
            } catch (pe: SAXException) {
                if (Constants.enabledFlag) Log.e(TAG, "SAXException", pe)
            }
            exception = e
        } catch (e: IOException) {
            if (Constants.enabledFlag) Log.e(TAG, "IOException", e)
            exception = e
        } catch (e: Exception) {
            if (Constants.enabledFlag) Log.e(TAG, "Exception", e)
            exception = e
        }

        // Only pinSblocco and JWS are removed here, so the failure record keeps UUID and tipoOS.
        params.remove("pinSblocco")
        params.remove("JWS")
        AppLogger.tracker.send(
            "screen;$TAG/setPin|endpoint;${endpoint}params:$params|response;${result}|exception;$exception"
        )
        return ""
    }

    /** Logs in with the PIN: see [LoginWithPinCoroutine]. */
    suspend fun loginWithPin(
        activity: Activity, type: AuthType, codiceFiscale: String, pin: String?, cookie: String?
    ): Boolean = LoginWithPinCoroutine(activity, type, codiceFiscale, pin.orEmpty(), cookie.orEmpty()).invoke()

    /** Sets a new PIN for the signed-in user: see [PinSelectedCoroutine]. */
    suspend fun savePin(activity: Activity, pin: String?, cookie: String?): Boolean =
        PinSelectedCoroutine(activity, pin.orEmpty(), cookie.orEmpty()).invoke()

    /** Clears the saved PIN and the legacy login's values when a new sign-in starts. */
    fun storeRecord(activity: Activity) = NewAuthStartedCoroutine(activity).invoke()

    /**
     * Removes the saved PIN and its error count with apply. The in-memory preferences change at
     * once, so hasUserPin returns false right after this call.
     */
    fun clearUserPin(activity: Activity) {
        val e = activity.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE).edit()
        e.remove("user_pin")
        e.remove("user_pin_errors")
        e.apply()
    }

    /**
     * Returns "jws_token" only while "jws_token_creation_time" is under 30 whole days old. For
     * example, a token 29.9 days old gives toDays 29 and is returned, while one 30 days old gives
     * 30 and yields "". A missing creation time reads as 0, so the age is huge and the result is
     * empty. These keys are separate from the "jws" key that getJws uses.
     */
    fun getValidJws(context: Context): String {
        val prefs = context.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE)
        val creation = prefs.getLong("jws_token_creation_time", 0)
        val ml = TimeUnit.MILLISECONDS.toDays(Calendar.getInstance().timeInMillis - creation)
        if (ml < 30) {
            val jws = prefs.getString("jws_token", null)
            if (jws != null) return jws
        }
        return ""
    }

    /**
     * A missing, empty or whitespace-only "user_pin" all count as no PIN.
     */
    fun hasUserPin(context: Context): Boolean {
        val p = context.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE).getString("user_pin", null)
        return !(p ?: "").isBlank()
    }

    /**
     * Runs on Dispatchers.IO because commit writes to disk synchronously.
     */
    suspend fun deleteJwsAndNonce(activity: Activity) = withContext(Dispatchers.IO) {
        run {
            val e = activity.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE).edit()
            // Writes empty strings rather than removing the keys; getJws and getOrCreateUuid treat
            // blank as missing.
            e.putString("jws", "")
            e.commit()
            e.apply()
            val e2 = activity.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE).edit()
            e2.putString("uuid", "")
            e2.commit()
            e2.apply()
        }
    }

    /**
     * Moves the SAX parse off the caller's thread. The handler is filled in place, and callers
     * read its fields after this returns. A SAXException from the parse reaches the caller.
     */
    suspend fun parseXml(xml: String, handler: DefaultHandler) {
        withContext(Dispatchers.IO) {
            run {
                HttpRequests.parseXml(xml, handler)
            }
        }
    }

    /**
     * Suspends the caller until one of the two listeners resumes the continuation they are both
     * given, with the response or with the error.
     */
    suspend fun sendVolleyRequest(
        activity: Activity, url: String, params: HashMap<String, String>, headers: HashMap<String, String>
    ): String = suspendCoroutine { c ->
        val queue = VolleyManager.getInstance(activity).requestQueue
        val req = CookieBytesRequest(
            url,
            VolleyByteResponseListener<String>(c),
            VolleyErrorListener(c),
            params,
            headers,
            activity
        )
        // A 7500 ms timeout with zero retries and a backoff multiplier of 0, so a slow server
        // fails after one attempt.
        val timeout = DefaultRetryPolicy(7500, 0, 0f)
        req.setRetryPolicy(timeout)
        // Emptying the queue cache before each add keeps an earlier response from being served for
        // this URL.
        queue.cache.clear() // clear cache
        queue.add(req)
    }

    data class JwsAndNonce(val jws: String, val nonce: String)

    /** The host of the login type choice: SPID accounts received, CIE login done, legacy login asked. */
    interface AuthCallback {
        fun onSpidLogin(accounts: List<String>?)
        fun onCieLogin()
        fun onCancel()
    }

    /** Shows what SPID is, with an Ok button. */
    fun showSpidInfo(context: Context) {
        MaterialAlertDialogBuilder(context)
            .setTitle(R.string.info)
            .setMessage(R.string.login_info_spid)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /**
     * Tells how to get a new PIN (by CIE where the device has NFC); the value turns true when the
     * user chooses to log in again, or the CIE login started through [launcher] is asked for.
     */
    fun createForgotPinDialog(activity: Activity, launcher: ActivityResultLauncher<Intent>): LiveData<Boolean> {
        // Only the Ok button sets this to true. The CIE button launches CieActivity through
        // launcher without touching the value.
        val changeUser = MutableLiveData<Boolean>()
        val hasNfc = activity.packageManager.hasSystemFeature(PackageManager.FEATURE_NFC)
        // Because the dialog is not cancelable, it can be closed only through its buttons.
        val builder = MaterialAlertDialogBuilder(activity)
            .setTitle(activity.getString(R.string.attenzione))
            .setMessage(if (hasNfc) R.string.forgot_pin_dialog_text else R.string.forgot_pin_no_nfc_dialog_text)
            .setCancelable(false)
            .setPositiveButton("Ok") { _, _ -> changeUser.value = true }
        // The CIE button appears only on devices with NFC, matching the message chosen above.
        if (hasNfc) builder.setNeutralButton(R.string.login_entra_cie) { _, _ ->
            launcher.launch(Intent(activity, it.inps.mobile.app.home.activity.login.CieActivity::class.java))
        }
        builder.show()
        return changeUser
    }

    /** The host of the saved-PIN login: PIN/biometric and CIE results, SPID accounts, success. */
    interface TipoLoginInterface {
        fun onResult(pinResult: PinResult?)
        fun onResult(resultCode: Int, data: Intent?)
        fun onLoginSuccess()
        fun onCieRequested(view: View)
        fun onAccountsLoaded(spidId: String?)
    }

    /**
     * code is the value that loginMobileVolley sends as tipoAutenticazione.
     */
    enum class AuthType {
        AUTH_BIOMETRIC("I"), AUTH_PIN("P");

        var code: String

        constructor(code: String) {
            this.code = code
        }
    }
}
