/*
 * One dismiss-only OK listener that several steps share under their own aliases; kind is kept only
 * as a public value and does not change what a click does.
 */
package app.britefen

import android.content.DialogInterface

/**
 * Closes the dialog. [kind] tells the dialogs that share this listener apart; every kind acts
 * alike.
 */
class ErrorDialogClickListener4(val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}

/** The names the detail, non-EU declarations and privacy steps give this closing listener. */
typealias WarningClickListener = ErrorDialogClickListener4
typealias ConfirmOkListener = ErrorDialogClickListener4
typealias InfoDialogClickListener = ErrorDialogClickListener4
