package listeners

/** The britefen screens' report dialog OK (finish or back by kind): one class under two names. */
typealias DialogActionListener = app.britefen.DialogActionListener
