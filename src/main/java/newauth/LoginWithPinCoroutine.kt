/*
 * Logs the user in with a PIN. It checks the PIN and the stored valid JWS, gets a fresh JWS and
 * nonce on the IO dispatcher, then passes everything to loginMobileVolley and returns that call's
 * result.
 */
package newauth

import android.app.Activity
import app.network.HttpRequests
import it.inps.mobile.app.tablet.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Class        : LoginWithPinCoroutine
 *
 * Description  : Coroutine class to log-in using JWS tokens
 */
class LoginWithPinCoroutine(
    private val activity: Activity,
    private val callback: NewAuthUtils.AuthType,
    private val pin: String,
    private val fiscalCode: String,
    private val secondaryCode: String
) {

    suspend operator fun invoke() : Boolean {
        // A blank PIN, valid JWS, JWS or nonce ends the login with false before loginMobileVolley
        // is called.
        if (pin.isBlank())
            return false

        val validJws = NewAuthUtils.getValidJws(activity)
        if (validJws.isBlank())
            return false

        // get the new JWS and nonce
        val (jws, nonce) = withContext(Dispatchers.IO) {
            // Only this step runs on the IO dispatcher; the rest of invoke continues in the
            // caller's context.
            GetJwsAndNonceCoroutine(activity).invoke()
        }

        if (jws.isBlank() || nonce.isBlank())
            return false

        // sending pin, validJws, fiscalCode, jws and nonce
        val success = NewAuthUtils.loginMobileVolley(
            activity,
            pin,
            nonce,
            validJws,
            fiscalCode,
            jws,
            callback
        )

        if (success)
            // The URL held in this string resource is fetched only after a successful login.
            HttpRequests.fetchUrl(activity.getString(R.string.piwik_chiamata_ok_mobile_check_login_unlock))

        return success
    }
}
