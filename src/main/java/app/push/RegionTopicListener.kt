package app.push

import android.util.Log
import d7.d_2
import d7.i_2
import it.inps.mobile.app.model.Regione

internal class RegionTopicListener(
    private val manager: PushTopicManager,
    private val region: Regione
) : d_2<Void> {

    /**
     * Only logs the outcome: the region name on success, g()'s message on failure.
     */
    override fun a(task: i_2<Void>) {
        val TAG = manager.TAG
        if (task.l()) {
            Log.i(TAG, "subscribe topic provincia completato: ${region.regione}")
        } else {
            Log.e(TAG, "subscribe topic provincia fallito: ret=${task.g()?.message}")
        }
    }
}
