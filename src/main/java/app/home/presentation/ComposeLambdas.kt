/*
 * Holds two lambdas, each passed to b1.k_2.q with a fixed integer key and false; each checks bits
 * of its int argument plus composer.u() to choose between composer.A() and one other call.
 */
package app.home.presentation

import it.inps.mobile.app.tablet.R
import l0.f3_2

object ComposeLambdas {
        val iconLambda =
        b1.k_2.q(2102206190, { composer: n0.h_2, changed: Int ->
            if ((changed and 0xb) == 2 && composer.u()) {
                composer.A()
            } else {
                na.a_2.a(f6.a_2.D, null, 0f, d1.y_2.f, composer, 3072, 6)
            }
        }, false)

        val buttonLambda = b1.k_2.q(-835279474, { it: y.j1_2, composer: n0.h_2, intValue: Int ->

            if ((intValue and 81) == 16 && composer.u()) {
                composer.A()
            } else {
                f3_2.c(bj.e_2.J(R.string.torvolia_ricerca_richiesta_maiusc, composer), null, d1.y_2.f, 0L, null, e2.x_2.y, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 196992, 0, 65498)
            }

        }, false)

}
