/*
 * Holds four values, each built by passing a fixed integer key, one Nav lambda object and false to
 * b1.k_2.q.
 */
package app.home.presentation

object NavBarComposables {

    val navBarContent = b1.k_2.q(-257211196, NavBarContent, false)

    val badgedBoxContent = b1.k_2.q(-581267652, NavBadgedBoxContent, false)

    val iconContent = b1.k_2.q(-2131458754, NavIconContent, false)

    val badgeContent = b1.k_2.q(-177908881, NavBadgeContent, false)
}
