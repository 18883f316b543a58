/*
 * Whatever button is pressed, the click pops the top entry of the activity's fragment back stack.
 * The pop is asynchronous: it takes effect when the fragment manager next runs its pending
 * operations.
 */
package britefen

import android.content.DialogInterface
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * OK of a service screen's generic error (kind 8, the assignable-quota list): the activity goes
 * back one screen, as its server-report dialog does.
 */
class AlertButtonListener(
    private val activity: FragmentActivity,
    private val fragment: Fragment,
    private val kind: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.supportFragmentManager.popBackStack()
    }
}
