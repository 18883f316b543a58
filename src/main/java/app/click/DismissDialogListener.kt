/*
 * Dismisses the clicked dialog and does nothing else. Both kind and the button index are ignored,
 * so one instance suits any button.
 */
package app.click

import android.content.DialogInterface

/**
 * The dismiss button of the screens' dialogs (OK, Annulla): each screen passes its own kind, and
 * every kind only dismisses the dialog.
 */
class DismissDialogListener(private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
