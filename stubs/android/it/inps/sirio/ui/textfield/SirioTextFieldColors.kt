// Stand-in for the design system of the it.inps.sirio package (it.inps.sirio), the maker's library, not served:
// the colours of its text field.
package it.inps.sirio.ui.textfield

import androidx.compose.ui.graphics.Color
import it.inps.sirio.theme.SirioColorState

class SirioTextFieldColors(
    val background: SirioColorState,
    val border: SirioColorState,
    val readOnlyBorder: SirioColorState,
    val label: SirioColorState,
    val labelError: SirioColorState,
    val successBorder: SirioColorState,
    val warningBorder: SirioColorState,
    val text: SirioColorState,
    val icon: SirioColorState,
    val helper: SirioColorState,
    val placeholder: Color,
)
