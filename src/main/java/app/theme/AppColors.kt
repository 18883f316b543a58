package app.theme

import androidx.compose.ui.graphics.Color
import it.inps.sirio.theme.SirioPalette

/**
 * Colours of the home's navigation bar items (icons and the username button).
 */
class AppColors(
    val iconTint: Color = SirioPalette.Primary,
    val usernameBackground: Color = SirioPalette.Primary,
    val usernameText: Color = SirioPalette.TextOnPrimary,
)
