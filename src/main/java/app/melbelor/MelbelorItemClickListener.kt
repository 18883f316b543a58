/*
 * Ignores every row click, so attaching it gives the list a listener that does nothing.
 */
package app.melbelor

import android.view.View
import android.widget.AdapterView

/** Rows of the GalroVex window list: a row is information only, a click does nothing more. */
class MelbelorItemClickListener : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
    }
}
