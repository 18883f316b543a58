package app.fenvefen.ui

import g0.u7_2
import it.inps.mobile.app.tablet.R

internal object AvantiCfGenitoreComposables {
    /**
     * This lambda takes only c and flags, and its skip test masks with 11 and compares to 2, while
     * the three-argument lambdas use 81 and 16.
     */
    val cfGenitoreLabel: u0.a_2 = b1.k_2.q(
        -1099827765,
        { c: n0.h_2, flags: Int ->
            if ((flags and 11) == 2 && c.u()) {
                c.A()
            } else {
                u7_2.b(
                    bj.e_2.J(R.string.fenvefen_cf_genitore, c),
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
                    c,
                    0,
                    0,
                    65534
                )
            }
        },
        false
    )

    /**
     * The text and arguments match cfGenitoreLabel, including no uppercasing, but the value is
     * registered under key 272040308.
     */
    val cfGenitoreLabelAlt: u0.a_2 = b1.k_2.q(
        272040308,
        { c: n0.h_2, flags: Int ->
            if ((flags and 11) == 2 && c.u()) {
                c.A()
            } else {
                u7_2.b(
                    bj.e_2.J(R.string.fenvefen_cf_genitore, c),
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
                    c,
                    0,
                    0,
                    65534
                )
            }
        },
        false
    )

    /**
     * The "avanti" label is uppercased like the service buttons, with the same 196608 and 65502
     * values and the 81 and 16 skip test.
     */
    val avantiButton: u0.a_2 = b1.k_2.q(
        -261042951,
        { scope: y.j1_2, c: n0.h_2, flags: Int ->
            if ((flags and 81) == 16 && c.u()) {
                c.A()
            } else {
                u7_2.b(
                    bj.e_2.J(R.string.avanti, c).uppercase(),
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
                    c,
                    196608,
                    0,
                    65502
                )
            }
        },
        false
    )
}
