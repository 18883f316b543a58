/*
 * Handles the Ok button of the confirmation screen's error dialogs. Both kinds pop the activity's
 * back stack.
 */
package app.appointments

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity

class ErrorDialogListener(val activity: FragmentActivity, val owner: AppointmentConfirmFragment, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        // Kind 0 logs a service error and any other value logs a generic error.
        when (kind) {
            0 -> {
                this.activity.supportFragmentManager.popBackStack()
                Log.i(owner.logTag, "errorService")
            }
            else -> {
                this.activity.supportFragmentManager.popBackStack()
                Log.i(owner.logTag, "erroreGenerico")
            }
        }
    }
}
