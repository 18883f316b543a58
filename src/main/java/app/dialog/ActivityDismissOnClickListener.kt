package app.dialog

/** The OK of the screens' error dialogs that only closes the dialog: one class under two names. */
typealias ActivityDismissOnClickListener = app.click.DismissDialogListener
