package listeners

/** The OK of the request screens' error dialogs (activity, screen, kind): one class under two names. */
typealias ErrorDialogListener = selrilio.ErrorDialogListener
