package app.push

import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import it.inps.mobile.app.model.Regione

internal class RegionTopicListener(
    private val manager: PushTopicManager,
    private val region: Regione
) : OnCompleteListener<Void> {

    /**
     * Only logs the outcome: the region name on success, the exception's message on failure.
     */
    override fun onComplete(task: Task<Void>) {
        val TAG = manager.TAG
        if (task.isSuccessful) {
            Log.i(TAG, "subscribe topic provincia completato: ${region.regione}")
        } else {
            Log.e(TAG, "subscribe topic provincia fallito: ret=${task.exception?.message}")
        }
    }
}
