/*
 * Builds the JWS and nonce pair used by the PIN flows: the nonce comes from getOrCreateUuid and
 * the JWS from getJws, both read through the activity.
 */
package newauth

import android.app.Activity

/**
 * Class        : GetJwsAndNonceCoroutine
 *
 * Description  : Coroutine class to get the JWS token and the nonce
 */
class GetJwsAndNonceCoroutine(private val activity: Activity) {
    suspend operator fun invoke(): NewAuthUtils.JwsAndNonce {
        val newNonce = NewAuthUtils.getOrCreateUuid(activity)

        var jws = NewAuthUtils.getJws(
            activity
        )
        // a blank JWS falls back to the nonce
        if (jws.isBlank())
            // After this, the JWS is blank only when the nonce is blank too.
            jws = newNonce

        return NewAuthUtils.JwsAndNonce(
            jws,
            newNonce
        )
    }
}
