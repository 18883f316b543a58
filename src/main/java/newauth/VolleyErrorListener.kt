/*
 * Ends a waiting coroutine with failure: it prints the VolleyError, logs it when
 * Constants.enabledFlag is set, then rethrows it at the suspension point.
 */
package newauth

import android.util.Log
import app.network.Constants
import com.android.volley.Response
import com.android.volley.VolleyError
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

/**
 * Class        : VolleyErrorListener
 *
 * Description  : Error response listener
 */
class VolleyErrorListener(
    private val continuation: Continuation<String>
) : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError) {
        error.printStackTrace()
        if (Constants.enabledFlag)
            Log.d(NewAuthUtils.TAG, "errore volleyRequestCoroutine")

        // The coroutine receives the VolleyError itself, so callers can catch it by type.
        continuation.resumeWithException(error)
    }
}
