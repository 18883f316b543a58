/*
 * Handles a dialog button press for a WebPaymentFragment, picking its action from the VERSION code
 * given at construction and ignoring which button was pressed.
 */
package app.payment

import android.content.DialogInterface

class RateDialogClickListener(private val fragmentInstanceRequestor: WebPaymentFragment,
                                              private val VERSION: Int): DialogInterface.OnClickListener {

    companion object {
        private val DEFAULT: Int = 0
    }
    override fun onClick(dialog: DialogInterface?, which: Int) {

        when (VERSION) {

            // Code 0 closes the host activity with result code 403; nothing happens while the
            // fragment is detached.
            DEFAULT -> {
                val activity = fragmentInstanceRequestor.activity
                if (activity != null) {
                    activity.setResult(403)
                    activity.finish()
                }
            }

            else -> {
                // Any other code defers to the fragment's listener and does nothing if that
                // listener is null.
                fragmentInstanceRequestor.listener?.onExit()
            }
        }
    }
}
