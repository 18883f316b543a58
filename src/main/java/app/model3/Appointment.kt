package app.model3

/** The appointment of the calendar screens: one class under two names. */
typealias Appointment = Appuntamento
