package app.ui

// The pensioner area's dialog buttons under the names its tasks use: one class under several names.

/** Index 1: leaves the screen; index 0 and 2: opens the PDF reader's store page. */
typealias ConfirmDialogListener = DialogClickListener

/** The OK of the server's report (Segnalazione) dialog, index 1: leaves the screen. */
typealias DescriptionDialogListener = DialogClickListener

/** The OK of the velledex task's error dialogs (kind 0: no certificate, kind 1: request failed). */
typealias ConsentFragment = ClickListener
