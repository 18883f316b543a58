/*
 * Holds four lambda objects, each wrapped by b1.k_2.q with its own integer key and false, and
 * exposed as a JvmField. Two take (n0.h_2, Int) and pass an empty string to u7_2.b. The other two
 * take (y.j1_2, n0.h_2, Int), ignore the first argument, and pass an uppercased resource text with
 * e2.x_2.y as the sixth argument. Every lambda first tests bits of its Int argument and, on a
 * match with u() returning true, calls A() instead of u7_2.b.
 */
package app.fenvefen.ui

import g0.u7_2
import java.util.Locale
import kotlin.jvm.internal.Lambda

object AssegnoButtonsComposables {

    @JvmField
    val emptyTextComposableOne = b1.k_2.q(-1183912524, EmptyTextOne, false)

    object EmptyTextOne : Lambda<Unit>(2), Function2<n0.h_2, Int, Unit> {
        override fun invoke(p1: n0.h_2, p2: Int) {
            // Only bits 0, 1 and 3 are tested: p2 of 2 or 6 matches (6 and 0xb is 2), while 3 or
            // 10 does not, so those always reach u7_2.b.
            if ((p2 and 0xb) == 2 && p1.u()) {
                p1.A()
            } else {
                u7_2.b(
                    "",
                    null,
                    0L,
                    0L,
                    null,
                    null,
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
                    p1,
                    6,
                    0,
                    65534
                )
            }
        }
    }

    @JvmField
    val emptyTextComposableTwo = b1.k_2.q(-58733844, EmptyTextTwo, false)

    /**
     * Same body as EmptyTextOne; only the key passed to b1.k_2.q differs.
     */
    object EmptyTextTwo : Lambda<Unit>(2), Function2<n0.h_2, Int, Unit> {
        override fun invoke(p1: n0.h_2, p2: Int) {
            if ((p2 and 0xb) == 2 && p1.u()) {
                p1.A()
            } else {
                u7_2.b(
                    "",
                    null,
                    0L,
                    0L,
                    null,
                    null,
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
                    p1,
                    6,
                    0,
                    65534
                )
            }
        }
    }

    @JvmField
    val annullaComposable = b1.k_2.q(-1272270897, AnnullaButtonContent, false)

    object AnnullaButtonContent : Lambda<Unit>(3), Function3<y.j1_2, n0.h_2, Int, Unit> {
        override fun invoke(p1: y.j1_2, p2: n0.h_2, p3: Int) {
            // Mask 0x51 tests bits 0, 4 and 6: p3 of 16 or 18 matches, while 17 or 80 does not.
            if ((p3 and 0x51) == 16 && p2.u()) {
                p2.A()
            } else {
                // Locale.ROOT makes the uppercasing the same on every device language, so a
                // lowercase i never becomes a dotted capital.
                val text = bj.e_2.J(it.inps.mobile.app.tablet.R.string.annulla, p2).uppercase(Locale.ROOT)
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
                    p2,
                    196608,
                    0,
                    65502
                )
            }
        }
    }

    @JvmField
    val confermaComposable = b1.k_2.q(-554558010, ConfermaButtonContent, false)

    object ConfermaButtonContent : Lambda<Unit>(3), Function3<y.j1_2, n0.h_2, Int, Unit> {
        override fun invoke(p1: y.j1_2, p2: n0.h_2, p3: Int) {
            // Same test and text call as AnnullaButtonContent, with the conferma string instead.
            if ((p3 and 0x51) == 16 && p2.u()) {
                p2.A()
            } else {
                val text = bj.e_2.J(it.inps.mobile.app.tablet.R.string.conferma, p2).uppercase(Locale.ROOT)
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
                    p2,
                    196608,
                    0,
                    65502
                )
            }
        }
    }
}
