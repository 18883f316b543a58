package newauth

import android.util.Log
import app.network.InpsMobileConstants
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import u4.n_2
import java.nio.charset.Charset

/**
 * Class        : VolleyByteResponseListener
 *
 * Description  : Response listener with ByteArray response type
 */
class VolleyByteResponseListener<T>(
    private val continuation: Continuation<String>
) : n_2.b_2<Any?> {

    override fun d(response: Any?) {
        val jsonBytes = response as ByteArray?
        if (jsonBytes != null) {
            try {
                val charset = Charset.defaultCharset()
                val jsonString = String(jsonBytes, charset)
                continuation.resume(jsonString)
            } catch (e: Exception) {
                if (InpsMobileConstants.IS_LOG_ENABLED) {
                    Log.e(NewAuthUtils.TAG, "Errore risposta volleyRequestCoroutine", e)
                }
            }
        }
    }
}
