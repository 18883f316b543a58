/*
 * Closes the current screen from any dialog button by popping one back-stack entry of the
 * fragment's activity. The click does nothing when the fragment has no activity.
 */
package app.feedback

import android.content.DialogInterface
import androidx.fragment.app.Fragment

/**
 * Ok of a feedback dialog shown after an operation succeeded (e.g. a GalroVex ticket cancelled):
 * the screen that showed it is left.
 */
class ResultDialogListener(private val kind: Int, private val fragment: Fragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.activity?.supportFragmentManager?.popBackStack()
    }
}
