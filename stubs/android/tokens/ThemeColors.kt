// Stand-in for the INPS "Sirio" design system's colour tokens (the maker's library, not served).
package tokens

import androidx.compose.ui.graphics.Color
import it.inps.sirio.theme.SirioPalette

object ThemeColors {
    val surfaceColor: Color = SirioPalette.Link
}
