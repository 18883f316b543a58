/*
 * Builds a Material alert with a single positive button from the given texts and shows it at once;
 * the dialog is not kept, so callers cannot dismiss it themselves.
 */
package app.pagamenti

import android.content.Context
import android.content.DialogInterface
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Shows a one-button alert: title, message, whether Back may dismiss it, the button's text and
 * what the button does.
 */
fun showAlert(
    context: Context,
    title: String?,
    message: String?,
    cancelable: Boolean,
    buttonText: String,
    listener: DialogInterface.OnClickListener?
) {
    // 0 means no theme override.
    val builder = MaterialAlertDialogBuilder(context, 0)
    builder.setTitle(title)
    builder.setMessage(message)
    builder.setCancelable(cancelable)
    builder.setPositiveButton(buttonText, listener)
    builder.create().show()
}
