package app.melbelor

/** The booking screen's service-type spinner listener, under the name its screen uses. */
typealias DescriptionDialogListener = SpinnerSelectionListener
