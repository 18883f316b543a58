// Stand-in for the design system of the it.inps.sirio package (it.inps.sirio), the maker's library, not served:
// the colours of its pagination bar.
package it.inps.sirio.ui.pagination

import androidx.compose.ui.graphics.Color
import it.inps.sirio.theme.SirioColorState

class SirioPaginationColors(
    val background: Color,
    val arrow: SirioColorState,
    val pageSelected: SirioColorState,
    val page: SirioColorState,
)
