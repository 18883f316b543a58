package app.dialogs

/** The OK of a screen's error dialog given the activity and a kind: one class under two names. */
typealias ActivityDialogClickListener = app.bonus.fragments.DialogClickListener

/** The OK of the pregnancy-certificate screen's report dialogs (activity and kind). */
typealias DialogClickListener3 = app.bonus.fragments.DialogClickListener
