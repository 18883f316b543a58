/*
 * Casts target to a Fragment on each click, so any other target throws ClassCastException. It then
 * either pops the host's back stack or sets result 403 and finishes the activity.
 */
package app.click

import android.content.DialogInterface
import androidx.fragment.app.Fragment

/**
 * OK of the service screens' closing dialogs; kind names the screen (target is that fragment).
 * A terminated session or a failed call closes the service with result 403, as the other shared
 * dialog dispatchers do; a report (17), a booked appointment (24) or an empty appointment list
 * (25) goes back one screen.
 */
class DialogClickHandler(val kind: Int, val target: Any) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val fragment = target as Fragment
        when (kind) {
            // A detached fragment has no activity, so the click does nothing.
            17, 24, 25 -> fragment.activity?.supportFragmentManager?.popBackStack()
            else -> fragment.activity?.apply { setResult(403); finish() }
        }
    }
}
