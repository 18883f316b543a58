/*
 * Dispatches a click by type code: 0 passes the notification at position to the NotificheAdapter
 * listener's action, 1 calls the PostboxDocumentAdapter listener with position, any other value
 * passes position as a string to a callback.
 */
package app.adapter

import android.view.View
import app.ui.postbox.PostboxDocumentAdapter

class ItemClickListener(
    private val position: Int,
    private val type: Int,
    private val target: Any?
) : View.OnClickListener {
    override fun onClick(v: View) {
        // type indica il tipo di target che gestisce il click
        when(type) {
            0 -> (target as NotificheAdapter).listener!!.action.invoke((target.notifiche[position]))
            1 -> (target as PostboxDocumentAdapter).listener.onDocumentAction(position, "TAG_doc")
            else -> (target as (String) -> Unit).invoke(position.toString())
        }
    }
}
