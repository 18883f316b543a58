/*
 * Registers a new PIN. It deletes the saved JWS and nonce, gets a fresh pair on the IO dispatcher
 * and sends it with the PIN and fiscal code to setPin. A non-empty new JWS from setPin means
 * success, and only then are the PIN, that JWS and its creation time saved in the Impostazioni
 * preferences.
 */
package newauth

import android.content.Context

import android.app.Activity
import app.network.HttpRequests
import it.inps.mobile.app.tablet.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Calendar

/**
 * Class        : PinSelectedCoroutine
 *
 * Description  : Coroutine class to set a new JWS using the JWS token and a new pin
 *
 */
class PinSelectedCoroutine(
    private val activity: Activity,
    private val pin: String,
    private val fiscalCode: String
) {

    suspend operator fun invoke() : Boolean {
        // delete previously saved jws and nonce
        NewAuthUtils.deleteJwsAndNonce(activity)

        // The pair is read only after the delete above, so it is never the one that was just
        // removed.
        val (jws, nonce) = withContext(Dispatchers.IO) {
            GetJwsAndNonceCoroutine(activity).invoke()
        }

        if (jws.isBlank() || nonce.isBlank())
            return false

        val newJws = NewAuthUtils.setPin(
            activity,
            pin,
            jws,
            fiscalCode,
            nonce
        )
        // An empty result from setPin counts as failure, and nothing is saved.
        val success = newJws.isNotEmpty()
        if (success) {
            // saving pin and jws in preferences
            var editor = activity.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE).edit()
            editor.putString("user_pin", pin)
            // commit writes synchronously, so each value is stored before the next edit begins.
            editor.commit()

            editor = activity.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE).edit()
            editor.putString("jws_token", newJws)
            editor.commit()

            // Milliseconds since the epoch, saved under jws_token_creation_time next to the new
            // JWS.
            val currentTime = Calendar.getInstance().timeInMillis
            editor = activity.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE).edit()
            editor.putLong("jws_token_creation_time", currentTime)
            editor.commit()

            HttpRequests.fetchUrl(activity.getString(R.string.piwik_chiamata_ok_setPin))
        }

        return success
    }
}
