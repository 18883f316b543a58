/*
 * On any button of the dialog, pops the activity's fragment back stack once, whatever kind the
 * listener was built with.
 */
package listeners

import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity

/**
 * OK of a server report (segnalazione) dialog: back to the previous screen (kind 3, the
 * contribution period detail).
 */
class DialogClickListener(private val activity: FragmentActivity, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.supportFragmentManager.popBackStack()
    }
}
