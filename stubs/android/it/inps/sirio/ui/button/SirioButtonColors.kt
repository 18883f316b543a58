// Stand-in for the design system of the it.inps.sirio package (it.inps.sirio), the maker's library, not served:
// the colours of one button kind.
package it.inps.sirio.ui.button

import it.inps.sirio.theme.SirioColorState

class SirioButtonColors(
    val background: SirioColorState,
    val border: SirioColorState?,
    val content: SirioColorState,
)
