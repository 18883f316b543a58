/*
 * Defines a dialog button handler that pops the activity's fragment back stack; the activity is
 * non-null here, so no null check precedes the call.
 */
package app.dialog

import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity

/**
 * The OK of a server report with an unknown code (BriteFenFragment2 passes kind 22): goes back to
 * the previous screen of the activity.
 */
class PremioDialogClickListener3(
    private val activity: FragmentActivity,
    private val kind: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.supportFragmentManager.popBackStack()
    }
}
