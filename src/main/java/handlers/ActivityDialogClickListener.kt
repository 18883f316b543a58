package handlers

/**
 * The OK of BriteFenDetailFragment's receipt error dialog: the shared dialog listener
 * (host, kind, target), whose default kind goes back from BriteFenDetailFragment.
 */
typealias ActivityDialogClickListener = app.notifiche.DialogClickListener
