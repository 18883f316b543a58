/*
 * Handles a dialog button for TicketsFragment: whatever the action code, it sets result code 403
 * on the fragment's activity and finishes it. Nothing happens when the fragment is no longer
 * attached to an activity.
 */
package app.appointments

import android.content.DialogInterface

class ExitActivityDialogListener(
    private val fragment: TicketsFragment,
    private val action: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (action) {
            0 -> {
                val activity = fragment.activity
                if (activity != null) {
                    activity.setResult(403)
                    activity.finish()
                }
            }
            else -> {
                val activity = fragment.activity
                if (activity != null) {
                    activity.setResult(403)
                    activity.finish()
                }
            }
        }
    }
}
