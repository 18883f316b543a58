// Stand-in for the design system of the it.inps.sirio package's theme colours (the maker's library, not served).
package theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import it.inps.sirio.theme.SirioPalette
import it.inps.sirio.ui.dialog.SirioDialogColors

val TextBlack = SirioPalette.TextPrimary
val BgLight = SirioPalette.Neutral50

class ThemeColors(
    val dialog: SirioDialogColors = SirioDialogColors(
        SirioPalette.Surface, SirioPalette.Warning, SirioPalette.Error,
        SirioPalette.Success, SirioPalette.Heading, SirioPalette.Text,
    ),
) {
    companion object {
        val headerBackground: Color = SirioPalette.Header
    }
}

object ThemeLocals {
    val localColors = staticCompositionLocalOf { ThemeColors() }
}

/** Colours of the app's tab bar. */
class AppColors(
    val tabBarBackground: Color = SirioPalette.Surface,
    val tabBarIndicator: Color = SirioPalette.Primary,
)

val LocalAppColors = staticCompositionLocalOf { AppColors() }
