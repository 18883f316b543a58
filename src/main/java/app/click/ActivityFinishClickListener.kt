/*
 * Dialog button listener that closes the given CieActivity on click; every mode, including unknown
 * values, ends in the same finish call.
 */
package app.click

import android.content.DialogInterface
import it.inps.mobile.app.home.activity.login.CieActivity

class ActivityFinishClickListener(val activity: CieActivity, val mode: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        when (this.mode) {
            0 -> activity.finish()
            1 -> activity.finish()
            else -> activity.finish()
        }
    }
}
