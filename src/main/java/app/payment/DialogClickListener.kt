/*
 * Handles a dialog button by action: 0 dismisses the dialog and starts a new PaymentResultTask on
 * the fragment; any other value finishes the host activity with result 403.
 */
package app.payment

import android.content.DialogInterface

class DialogClickListener(
    private val fragment: PaymentResultFragment,
    private val action: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (action == 0) {
            // Retry the load
            dialog.dismiss()
            fragment.loadTask = fragment.PaymentResultTask().execute()
        } else {
            // Close the activity with result code 403
            val activity = fragment.activity
            // When the fragment is detached, activity is null and the press does nothing.
            if (activity != null) {
                activity.setResult(403)
                activity.finish()
            }
        }
    }
}
