// Stand-in for the INPS "Sirio" design system (it.inps.sirio), the maker's library, not served:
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
