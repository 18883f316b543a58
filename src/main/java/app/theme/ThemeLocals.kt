/*
 * Static composition locals whose defaults apply when no provider sets a value: a default
 * AppColors, the top-level LocalTypography and tab-bar colours.
 */
package app.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import it.inps.sirio.theme.SirioPalette

/**
 * Composition locals of the app's theme: colours and type scale.
 */
object ThemeLocals {
    val LocalColors = staticCompositionLocalOf { AppColors() }
    /**
     * The same top-level local, not a new one, so reading either gives the same value.
     */
    val LocalTypography = app.theme.LocalTypography
}

/** Colours of the tab bar's items, selected and not. */
class TabBarColors(
    val selectedColor: Color,
    val unselectedColor: Color,
)

/**
 * When nothing is provided, selected items use Primary and unselected ones use Secondary.
 */
val LocalThemeColors = staticCompositionLocalOf { TabBarColors(SirioPalette.Primary, SirioPalette.Secondary) }
