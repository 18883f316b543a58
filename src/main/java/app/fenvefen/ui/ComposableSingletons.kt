/*
 * Keeps one lambda built once from IconContent with key 1080567935; IconContent calls composer.A()
 * when it may skip, otherwise passes a0.e_2.B(), an empty string, a modifier chain and d1.y_2.f
 * on.
 */
package app.fenvefen.ui

import kotlin.jvm.internal.Lambda

object ComposableSingletons {
    @JvmField
    val lambda1080567935: u0.a_2 = b1.k_2.q(1080567935, IconContent, false)

    object IconContent : Lambda<Any>(2), Function2<Any?, Any?, Any> {
        override fun invoke(p0: Any?, p1: Any?): Any {
            val composer = p0 as n0.h_2
            // The skip path runs only when the masked value is exactly 2 and composer.u() returns
            // true.
            if (((p1 as Number).toInt() and 0xb) == 2 && composer.u()) {
                composer.A()
            } else {
                val icon = a0.e_2.B()
                val tint = d1.y_2.f
                g0.v2_2.b(icon, "", q8.d_2.E(y.o1_2.k(y0.h_2.a_2.j, 20), 8), tint, composer, 3504, 0)
            }
            return Unit
        }
    }
}
