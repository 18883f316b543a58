// Stand-in for the design system of the it.inps.sirio package (it.inps.sirio), the maker's library, not served:
// the colours of its accordion.
package it.inps.sirio.ui.accordion

import androidx.compose.ui.graphics.Color
import it.inps.sirio.theme.SirioColorState

class SirioAccordionColors(
    val header: SirioColorState,
    val headerBorder: SirioColorState,
    val headerContent: SirioColorState,
    val background: Color,
    val border: Color,
    val content: Color,
    val divider: Color,
)
