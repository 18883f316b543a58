package app.ui.clicks

/** The host told that the user confirmed (kind 0 of the shared ClickDispatcher). */
typealias ConfirmDialogListener = app.appointments.AppointmentConfirmFragment.ConfirmListener
