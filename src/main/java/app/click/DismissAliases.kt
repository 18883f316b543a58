/*
 * Declares a type alias for DismissDialogListener and a listener that ignores its activity and
 * code and only dismisses the dialog it is given.
 */
package app.click

/** The cancel button of the no-PDF-viewer dialog: only closes it. */
typealias DialogDismissListener = DismissDialogListener

/** The OK of the login's notice that the device has no secure screen lock: closes the notice. */
class ConnectionErrorFragment(val activity: android.app.Activity, val code: Int) : android.content.DialogInterface.OnClickListener {
    override fun onClick(dialog: android.content.DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
