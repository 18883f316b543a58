package app.common

// The one-button dialog helpers (app.ui.UiHelpers) under the name and package some screens import.
typealias DialogUtils = app.ui.UiHelpers
