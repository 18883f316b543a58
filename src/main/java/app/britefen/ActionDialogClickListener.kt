package app.britefen

/** The dialog listener some screens name ActionDialogClickListener: the same (code) listener. */
typealias ActionDialogClickListener = DismissClickListener
