/*
 * Turns a Volley byte-array response into a String and resumes the waiting coroutine with it.
 * VolleyErrorListener handles the error path on the same Continuation type.
 */
package newauth

import android.util.Log
import app.network.Constants
import com.android.volley.Response
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import java.nio.charset.Charset

/**
 * Class        : VolleyByteResponseListener
 *
 * Description  : Response listener with ByteArray response type
 */
class VolleyByteResponseListener<T>(
    private val continuation: Continuation<String>
) : Response.Listener<Any?> {

    override fun onResponse(response: Any?) {
        val jsonBytes = response as ByteArray?
        if (jsonBytes != null) {
            try {
                // Decodes with the platform default charset, which is UTF-8 on Android.
                val charset = Charset.defaultCharset()
                val jsonString = String(jsonBytes, charset)
                // A Continuation can be resumed only once; a second resume throws
                // IllegalStateException, which the catch below logs.
                continuation.resume(jsonString)
            } catch (e: Exception) {
                if (Constants.enabledFlag) {
                    Log.e(NewAuthUtils.TAG, "Errore risposta volleyRequestCoroutine", e)
                }
            }
        }
    }
}
