package app.melbelor

// RicercaSedeFragment's error dialogs name the offices' shared OK listeners by what they close on.

/** Generic error of the region and office lookups ("errore 1"), report of the province lookup. */
typealias ErrorDialogListener3 = ErrorDialogClickHandler

/** Server report of the region and office lookups ("segnalazione"), generic error of the province lookup. */
typealias ErrorDialogRetryListener = ReportClickListener

/** Empty result of a lookup ("errore 3"). */
typealias EmptyResultDialogListener = DialogClickListener
