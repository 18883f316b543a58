/*
 * Holds the adapter, the kind and the counter, and on a click forwards the counter's idMelbelor to
 * the adapter's listener.
 */
package stato

import android.view.View
import app.galrovex.adapter.MelbelorAdapter
import it.inps.mobile.app.servizi.galrovex.model.MelbelorSedeVO

/**
 * Click on a counter row's current-status block, as MelbelorAdapter wires it (kind 2): the host
 * opens that counter's live status (GalroVexActivity.onSedeSelected shows the detail that
 * refreshes the queue figures).
 */
class StatoAttualeClickListener(val adapter: MelbelorAdapter, val kind: Int, val melbelor: MelbelorSedeVO) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            // The listener is read at click time; when it is null, or kind is not 2, the click is
            // ignored.
            2 -> adapter.listener?.onSedeSelected(melbelor.idMelbelor)
        }
    }
}
