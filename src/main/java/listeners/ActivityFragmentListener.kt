/*
 * Handles a dialog button click, whichever button was pressed, by popping the top entry of the
 * activity's fragment back stack.
 */
package listeners

import android.content.DialogInterface
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** Ok of a service screen's generic error dialog: the activity goes back one screen. */
class ActivityFragmentListener(
    private val activity: FragmentActivity,
    private val fragment: Fragment,
    private val kind: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // The pop is queued and runs on the fragment manager's next pass; with an empty back stack
        // it does nothing.
        activity.supportFragmentManager.popBackStack()
    }
}
