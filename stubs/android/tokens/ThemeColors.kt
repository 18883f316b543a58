// Stand-in for the design system of the it.inps.sirio package's colour tokens (the maker's library, not served).
package tokens

import androidx.compose.ui.graphics.Color
import it.inps.sirio.theme.SirioPalette

object ThemeColors {
    val surfaceColor: Color = SirioPalette.Link
}
