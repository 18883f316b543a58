/*
 * Ends the host activity of an AppointmentFragment with result code 403 when a dialog button is
 * pressed.
 */
package app.appointments

import android.content.DialogInterface

/**
 * kind selects a branch, but every branch, 0 through 6 and the else, runs the same two steps, so
 * any value gives the same result.
 */
class ExitDialogListener(val owner: AppointmentFragment, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        when (kind) {
            0 -> {
                // A detached fragment has no activity, so the click then does nothing.
                owner.activity?.let {
                    // The result is set before finish so that the calling activity receives 403 as
                    // the result code.
                    it.setResult(403)
                    it.finish()
                }
            }
            1 -> {
                owner.activity?.let {
                    it.setResult(403)
                    it.finish()
                }
            }
            2 -> {
                owner.activity?.let {
                    it.setResult(403)
                    it.finish()
                }
            }
            3 -> {
                owner.activity?.let {
                    it.setResult(403)
                    it.finish()
                }
            }
            4 -> {
                owner.activity?.let {
                    it.setResult(403)
                    it.finish()
                }
            }
            5 -> {
                owner.activity?.let {
                    it.setResult(403)
                    it.finish()
                }
            }
            6 -> {
                owner.activity?.let {
                    it.setResult(403)
                    it.finish()
                }
            }
            else -> {
                owner.activity?.let {
                    it.setResult(403)
                    it.finish()
                }
            }
        }
    }
}
