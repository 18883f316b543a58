/*
 * Closes the activity and logs "errorService" under the fragment's logTag when any dialog button
 * is pressed.
 */
package app.fenvefen.ui

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity
import it.inps.mobile.app.servizi.fenvefen.fragment.VisualizzaAllegatiFragment

class VisualizzaAllegatiErrorListener(
    val activity: FragmentActivity,
    val fragment: VisualizzaAllegatiFragment,
    val kind: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Both branches do the same thing, so kind, dialog and which have no effect on the
        // outcome.
        when (kind) {
            0 -> {
                activity.finish()
                Log.i(fragment.logTag, "errorService")
            }
            else -> {
                activity.finish()
                Log.i(fragment.logTag, "errorService")
            }
        }
    }
}
