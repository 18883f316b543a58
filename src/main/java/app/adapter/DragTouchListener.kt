/*
 * Starts a drag through the adapter's dragStartListener when a touch goes down on a row's handle.
 * It returns false, so the event is not consumed.
 */
package app.adapter

import android.view.MotionEvent
import android.view.View

class DragTouchListener(private val adapter: ServiceAdapter, private val holder: ServiceAdapter.ViewHolder) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            adapter.dragStartListener.startDrag(holder)
        }
        return false
    }
}
