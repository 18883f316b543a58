// Stand-in for the design system of the it.inps.sirio package (it.inps.sirio), the maker's library, not served:
// the colours of its tabs.
package it.inps.sirio.ui.tabs

import androidx.compose.ui.graphics.Color
import it.inps.sirio.theme.SirioColorState

class SirioTabsColors(
    val background: Color,
    val divider: Color,
    val selectedBackground: Color,
    val unselectedBackground: Color,
    val disabled: Color,
    val indicator: SirioColorState,
    val selectedContent: SirioColorState,
    val content: SirioColorState,
)
