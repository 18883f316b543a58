// Stand-in for the design system of the it.inps.sirio package (it.inps.sirio), the maker's library, not served:
// the colours of one component part in its states (default, disabled, hover, pressed, focus and,
// for text fields, the error/read-only variants).
package it.inps.sirio.theme

import androidx.compose.ui.graphics.Color

class SirioColorState(
    val default: Color?,
    val disabled: Color? = null,
    val hover: Color? = null,
    val pressed: Color? = null,
    val focus: Color? = null,
    val error: Color? = null,
    val errorHover: Color? = null,
    val errorFocus: Color? = null,
    val readOnly: Color? = null,
) {
    companion object {
        /** One colour for every state but disabled. */
        fun of(color: Color?, disabled: Color?) =
            SirioColorState(color, disabled, color, color, color, color, color, color, color)
    }
}
