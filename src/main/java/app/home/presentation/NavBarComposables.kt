package app.home.presentation

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Holds four composable lambdas, built once when this object loads.
 */
object NavBarComposables {

    val navBarContent: @Composable () -> Unit = { NavBarContent() }

    val badgedBoxContent: @Composable BoxScope.() -> Unit = { NavBadgedBoxContent(this) }

    val iconContent: @Composable BoxScope.() -> Unit = { NavIconContent(this) }

    val badgeContent: @Composable RowScope.() -> Unit = { NavBadgeContent(this) }
}
