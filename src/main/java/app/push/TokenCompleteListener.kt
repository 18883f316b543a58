package app.push

import android.util.Log
import d7.d_2
import d7.i_2

/**
 * Forwards the token only when task.l() holds; otherwise neither callback method is called.
 */
internal class TokenCompleteListener(
    private val manager: PushTopicManager,
    private val listener: PushTopicManager.TokenCallback
) : d_2<String> {

    override fun a(task: i_2<String>) {
        val TAG = manager.TAG
        if (task.l()) {
            Log.i(TAG, "getToken() received")
            // A null h() result reaches onSuccess as an empty string, never as null.
            listener.onSuccess(task.h() ?: "")
        }
    }
}
