package app.simulation

// The result screen's error-dialog listener under the name ResultFragment gives it.
typealias ResultErrorDialogListener = ResultDialogListener
