// Stand-in for the design system of the it.inps.sirio package (it.inps.sirio), the maker's library, not served:
// the colours of its dialog.
package it.inps.sirio.ui.dialog

import androidx.compose.ui.graphics.Color

class SirioDialogColors(
    val background: Color,
    val warning: Color,
    val error: Color,
    val success: Color,
    val title: Color,
    val text: Color,
)
