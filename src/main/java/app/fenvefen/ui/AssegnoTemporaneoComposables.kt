/*
 * Holds one lambda object, wrapped by b1.k_2.q under its own key, whose body builds the uppercased
 * assegnotemporaneo_invia_domanda text and passes it to u7_2.b with the same extra arguments as
 * the button lambdas in AssegnoButtonsComposables.
 */
package app.fenvefen.ui

import g0.u7_2
import java.util.Locale
import kotlin.jvm.internal.Lambda

object AssegnoTemporaneoComposables {

    @JvmField
    val sendButtonComposable = b1.k_2.q(-1132068617, InviaButtonContent, false)

    object InviaButtonContent : Lambda<Unit>(3), Function3<y.j1_2, n0.h_2, Int, Unit> {
        override fun invoke(p1: y.j1_2, p2: n0.h_2, p3: Int) {
            val composer = p2
            // As there, p3 of 16 passes the 0x51 test and then depends on u(); 17 always goes to
            // the else branch.
            if ((p3 and 0x51) == 16 && composer.u()) {
                composer.A()
            } else {
                val text = bj.e_2.J(it.inps.mobile.app.tablet.R.string.assegnotemporaneo_invia_domanda, composer)
                    .uppercase(Locale.ROOT)
                u7_2.b(
                    text,
                    null,
                    0L,
                    0L,
                    null,
                    e2.x_2.y,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    null,
                    null,
                    composer,
                    196608,
                    0,
                    65502
                )
            }
        }
    }
}
