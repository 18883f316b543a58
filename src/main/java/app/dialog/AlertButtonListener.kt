package app.dialog

/** The OK of the payments screens' error dialogs (activity, kind, screen): one class under two names. */
typealias AlertButtonListener = app.notifiche.DialogClickListener
