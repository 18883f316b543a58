// Stand-in for the design system of the it.inps.sirio package (it.inps.sirio), the maker's library, not served:
// the colours of its button kinds.
package it.inps.sirio.theme

import androidx.compose.ui.graphics.Color
import it.inps.sirio.ui.button.SirioButtonColors

class ButtonColors(
    val focusBorder: Color,
    val buttonPrimary: SirioButtonColors,
    val buttonSecondary: SirioButtonColors,
    val buttonTertiary: SirioButtonColors,
    val buttonGhost: SirioButtonColors,
    val buttonLink: SirioButtonColors,
)
