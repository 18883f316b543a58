/*
 * Three-argument lambda that calls f3_2.c with an empty string, the composer and fixed numeric
 * arguments, or calls composer.A() instead when the change check tells it to.
 */
package app.home.presentation

import kotlin.jvm.internal.Lambda
import l0.f3_2

object NavBadgeContent : Lambda<Any?>(3), tk.q<Any?, Any?, Any?, Any?> {
    override fun G(scope: Any?, composerArg: Any?, changedArg: Any?): Any {
        val composer = composerArg as n0.h_2
        val changed = (changedArg as Number).toInt()
        // For example, changed = 0x10 gives 0x10 and 0x51 = 16, so the body is skipped only if
        // composer.u() also returns true.
        if ((changed and 0x51) != 16 || !composer.u()) {
            f3_2.c("", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 6, 0, 65534)
        } else {
            composer.A()
        }
        return ik.n_2.a
    }
}
