/*
 * Logs how a push topic subscription task ended. The target is cast to PushTopicManager so that
 * its tag labels the line; success is logged at info level, and failure at error level with the
 * exception message.
 */
package ba

import android.util.Log
import app.push.PushTopicManager
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Completion listener whose kind names its target. Kind 1: PushTopicManager's subscription to the
 * saved topic; the outcome is only logged under the manager's tag.
 */
class SubscribeCompleteListener(val kind: Int, val target: Any) : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        val manager = target as PushTopicManager
        if (task.isSuccessful) {
            Log.i(manager.TAG, "subscribe topic completato")
        } else {
            // A failed task that carries no exception logs the text ret=null.
            Log.e(manager.TAG, "subscribe topic fallito: ret=${task.exception?.message}")
        }
    }
}
