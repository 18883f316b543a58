/*
 * Three-argument lambda that calls na.a_2.a with f6.a_2.o, d1.y_2.f and fixed numbers, or calls
 * composer.A() in its place under the same check as the other three-argument Nav lambdas.
 */
package app.home.presentation

import kotlin.jvm.internal.Lambda

object NavIconContent : Lambda<Any?>(3), tk.q<Any?, Any?, Any?, Any?> {
    override fun G(scope: Any?, composerArg: Any?, changedArg: Any?): Any {
        val composer = composerArg as n0.h_2
        val changed = (changedArg as Number).toInt()
        if ((changed and 0x51) != 16 || !composer.u()) {
            na.a_2.a(
                    f6.a_2.o, null, 0.0f, d1.y_2.f, composer, 3072, 6
            )
        } else {
            composer.A()
        }
        return ik.n_2.a
    }
}
