package app.ui.form

/** Severità del messaggio. */
enum class Severity { WARNING, ALERT, SUCCESS, INFO }
