/*
 * Draws text in the theme's body typography through TextKt.Text, after reading AppTypography from
 * ThemeLocals.LocalTypography with p1.o.
 */
package app.nav

import app.theme.AppTypography
import app.theme.ThemeLocals
import ui.compose.TextKt

class TitleTextLambda(val text: String, val flags: Int) : Function2<n0.h_2, Int, Unit> {
    override fun invoke(p1: n0.h_2, p2: Int) {
        if (p2 and 11 != 2 || !p1.u()) {
            val value = text
            p1.e(-356004982)
            val typography = p1.o(ThemeLocals.LocalTypography) as AppTypography
            p1.H()
            // flags shr 18 and 0xe moves bits 19 to 21 of flags down to bits 1 to 3, so flags = 1
            // shl 19 gives 2.
            TextKt.Text(value, null, 0L, 0, 0, typography.body, p1, flags shr 18 and 0xe, 30)
        } else {
            p1.A()
        }
    }
}
