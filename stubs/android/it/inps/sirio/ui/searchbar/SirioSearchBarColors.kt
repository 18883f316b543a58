// Stand-in for the design system of the it.inps.sirio package (it.inps.sirio), the maker's library, not served:
// the colours of its search bar.
package it.inps.sirio.ui.searchbar

import androidx.compose.ui.graphics.Color

class SirioSearchBarColors(val background: Color)
