/*
 * Describes one navigation entry: the icon to draw, the action run on click, and a username that,
 * when not blank, replaces the icon with a lettered button.
 */
package app.nav

import fontawesome.FaIconType

data class NavItemData(
    val icon: FaIconType,
    val action: () -> Unit,
    val username: String
) {
    constructor(icon: FaIconType.Solid, action: () -> Unit) : this(icon, action, "")

    override fun toString(): String =
        "AppNavigationItemData(icon=$icon, action=$action, username=$username)"
}
