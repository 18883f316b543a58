/*
 * Draws one of two things, depending on bl.j_2.r0(text). When that is true, it draws a FaIconRow
 * with f6.a_2.E tinted by the theme's clearIconTint. Otherwise it draws l0.u0_2.a showing
 * ClearButtonContent.icon, and that element's click lambda calls onChange with an empty string.
 * Each branch opens with its own p1.e key and ends with p1.H().
 */
package app.nav

import app.theme.AppColors
import app.theme.ThemeLocals
import app.ui.icons.FaIconRowKt

class OptionalButtonLambda(val text: String, val onChange: (String) -> Unit, flags: Int) : Function2<n0.h_2, Int, Unit> {
    override fun invoke(p1: n0.h_2, p2: Int) {
        // The p2 and 11 test matches the other item lambdas: p2 = 2 reaches p1.u(), and p2 = 3
        // always draws.
        if (p2 and 11 != 2 || !p1.u()) {
            // Only the result of r0 on the current text decides between the icon and the clickable
            // element.
            if (bl.j_2.r0(text)) {
                p1.e(1173053024)
                val icon = f6.a_2.E
                p1.e(984771691)
                // The colour lookup sits between its own p1.e and p1.H pair, inside the branch's
                // pair.
                val colors = p1.o(ThemeLocals.LocalColors) as AppColors
                p1.H()
                val colorMode = colors.clearIconTint
                FaIconRowKt.FaIconRow(
                    icon,
                    colorMode,
                    0f,
                    p1,
                    0,
                    4
                )
                p1.H()
            } else {
                p1.e(1173053244)
                p1.e(1157296644)
                val changed = p1.J(onChange)
                // Remembers the clear action while onChange stays the same
                var onClear = p1.f()
                // A new lambda is built and passed to p1.D only when p1.J(onChange) is true or
                // p1.f() returned the n0.h_2.a_2.a marker; otherwise the value returned by p1.f()
                // is reused.
                if (changed || onClear === n0.h_2.a_2.a) {
                    // The new lambda captures the current onChange, so a click sends it an empty
                    // string.
                    onClear = { onChange("") }
                    p1.D(onClear)
                }
                p1.H()
                // onClear is cast back to () -> Unit because p1.f() is not typed as that function.
                @Suppress("UNCHECKED_CAST")
                l0.u0_2.a(
                    onClear as () -> Unit,
                    null,
                    false,
                    null,
                    null,
                    ClearButtonContent.icon,
                    p1,
                    196608,
                    30
                )
                p1.H()
            }
        } else p1.A()
    }
}
