/*
 * Every button press pops one entry off the host activity's fragment back stack. The kind plays no
 * part, and the dialog itself is left alone.
 */
package clicks

import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity

/** Ok of an error dialog raised from a service screen: the activity goes back one screen. */
class DialogClickListener(private val activity: FragmentActivity, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.supportFragmentManager.popBackStack()
    }
}
