package app.push

import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Forwards the token only when task.isSuccessful holds; otherwise neither callback method is called.
 */
internal class TokenCompleteListener(
    private val manager: PushTopicManager,
    private val listener: PushTopicManager.TokenCallback
) : OnCompleteListener<String> {

    override fun onComplete(task: Task<String>) {
        val TAG = manager.TAG
        if (task.isSuccessful) {
            Log.i(TAG, "getToken() received")
            // A null result reaches onSuccess as an empty string, never as null.
            listener.onSuccess(task.result ?: "")
        }
    }
}
