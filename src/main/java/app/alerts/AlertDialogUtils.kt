package app.alerts

// The one-button dialog helpers (app.ui.UiHelpers) under the name and package some screens import.
typealias AlertDialogUtils = app.ui.UiHelpers
