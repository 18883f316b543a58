package common

/** The OK of a screen's error dialog given the activity and a kind: one class under two names. */
typealias ActivityClickListener = app.bonus.fragments.DialogClickListener
