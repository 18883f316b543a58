package app.theme

import androidx.compose.ui.graphics.Color
import it.inps.sirio.theme.SirioPalette

/**
 * Colours of the home's navigation bar items (icons, the username button, the clear icon and the
 * ripple).
 */
class AppColors(
    val iconTint: Color = SirioPalette.Primary,
    val usernameBackground: Color = SirioPalette.Primary,
    val usernameText: Color = SirioPalette.TextOnPrimary,
    val clearIconTint: Color = SirioPalette.Secondary,
    val rippleColor: Color = SirioPalette.Primary,
)
