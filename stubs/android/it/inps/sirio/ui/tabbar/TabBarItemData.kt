// Stand-in for the design system of the it.inps.sirio package (it.inps.sirio), the maker's library, not served:
// one item of its tab bar: label, icon, navigation route, and whether a badge shows.
package it.inps.sirio.ui.tabbar

import fontawesome.FaIconType

data class TabBarItemData(
    val label: String,
    val icon: FaIconType,
    val route: String,
    val badge: Boolean = false,
)
