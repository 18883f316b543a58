package newauth

import android.util.Log
import app.network.InpsMobileConstants
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException
import u4.n_2
import u4.r_2

/**
 * Class        : VolleyErrorListener
 *
 * Description  : Error response listener
 */
class VolleyErrorListener(
    private val continuation: Continuation<String>
) : n_2.a_2 {
    override fun a(error: r_2) {
        error.printStackTrace()
        if (InpsMobileConstants.IS_LOG_ENABLED)
            Log.d(NewAuthUtils.TAG, "errore volleyRequestCoroutine")

        continuation.resumeWithException(error)
    }
}
