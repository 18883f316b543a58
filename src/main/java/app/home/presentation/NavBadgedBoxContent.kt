/*
 * Three-argument lambda that calls l0.n_2.a with a modifier chain, ij.a_2.Q and
 * NavBarComposables.badgeContent, so this content nests the badge lambda inside it.
 */
package app.home.presentation

import kotlin.jvm.internal.Lambda

object NavBadgedBoxContent : Lambda<Any?>(3), tk.q<Any?, Any?, Any?, Any?> {
    override fun G(scope: Any?, composerArg: Any?, changedArg: Any?): Any {
        val composer = composerArg as n0.h_2
        val changed = (changedArg as Number).toInt()
        // changed = 0x11 gives 0x11 and 0x51 = 17, which is not 16, so the body runs whatever
        // composer.u() returns.
        if ((changed and 0x51) != 16 || !composer.u()) {
            // The chain is built from the inside out: q8.d_2.I gets the 4f value, y.o1_2.k wraps
            // that with 10f, and f6.a_2.m adds 1f, d1.y_2.f and d0.i_2.a(50).
            l0.n_2.a(
                    f6.a_2.m(
                            y.o1_2.k(
                                    q8.d_2.I(
                                            y0.h_2.a_2.j, 0.0f, 4f, 0.0f, 0.0f, 13
                                    ),
                                    10f
                            ),
                            1f,
                            d1.y_2.f,
                            d0.i_2.a(50)
                    ), ij.a_2.Q, 0L, NavBarComposables.badgeContent, composer, 3072, 4
            )
        } else {
            composer.A()
        }
        return ik.n_2.a
    }
}
