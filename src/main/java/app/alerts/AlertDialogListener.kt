package app.alerts

/**
 * The OK of an error dialog as BriteFenFragment names it: the shared dialog listener
 * (host, kind, target); kind 27 goes back from BriteFenFragment.
 */
typealias AlertDialogListener = app.notifiche.DialogClickListener
