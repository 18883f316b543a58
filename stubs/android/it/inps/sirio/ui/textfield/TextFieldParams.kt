// Stand-in for the design system of the it.inps.sirio package (it.inps.sirio), the maker's library, not served:
// the resolved look of one text field, as its content lambdas read it.
package it.inps.sirio.ui.textfield

import androidx.compose.ui.graphics.Color

class TextFieldParams(
    val placeholderTextColor: Color,
    val iconColor: Color,
)
