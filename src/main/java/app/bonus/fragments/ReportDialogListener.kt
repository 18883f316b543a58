package app.bonus.fragments

/** The attachment screen's error-dialog listener under the name its report dialogs use. */
typealias ReportDialogListener = ErrorDialogListener
