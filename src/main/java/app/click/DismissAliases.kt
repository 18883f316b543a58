package app.click

/** The cancel button of the no-PDF-viewer dialog: only closes it. */
typealias DialogDismissListener = DismissDialogListener

/** The OK of the mandatory-fields dialog: only closes it. */
typealias ConfirmDialogListener = DismissDialogListener
