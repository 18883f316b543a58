package app.fragment

// The fragment-transaction helper (app.ui.UiHelpers) under the name and package some screens import.
typealias FragmentTransactions = app.ui.UiHelpers
