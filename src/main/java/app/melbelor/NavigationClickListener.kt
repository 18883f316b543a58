package app.melbelor

/** The booking screen's category spinner listener, under the name its screen uses. */
typealias NavigationClickListener = ServiceCategorySelectionListener
