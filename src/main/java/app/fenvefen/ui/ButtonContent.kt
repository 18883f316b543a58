package app.fenvefen.ui

import g0.u7_2
import it.inps.mobile.app.tablet.R

internal object ButtonContent {
    /**
     * The label is uppercased. Drawing is skipped when flags masked with 81 equal 16 and c.u() is
     * true.
     */
    val simulazioneButton = b1.k_2.q(-539618792, { scope: y.j1_2, c: n0.h_2, flags: Int ->
        if ((flags and 81) == 16 && c.u()) {
            c.A()
        } else {
            u7_2.b(
                bj.e_2.J(R.string.fenvefen_simulazione, c).uppercase(),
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
    }, false)

    /**
     * This uses the same skip test and text call as simulazioneButton, with a different resource
     * string and key.
     */
    val accediServizioButton = b1.k_2.q(-1115491793, { scope: y.j1_2, c: n0.h_2, flags: Int ->
        if ((flags and 81) == 16 && c.u()) {
            c.A()
        } else {
            u7_2.b(
                bj.e_2.J(R.string.accedi_al_servizio, c).uppercase(),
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
    }, false)

    // Further button labels are created at load time but not kept
    init {
        // This has the same text as accediServizioButton but is registered under its own key,
        // -426880268. The returned value is discarded, so the call matters only for its effect
        // during object initialisation.
        b1.k_2.q(-426880268, { scope: y.j1_2, c: n0.h_2, flags: Int ->
            if ((flags and 81) == 16 && c.u()) {
                c.A()
            } else {
                u7_2.b(
                    bj.e_2.J(R.string.accedi_al_servizio, c).uppercase(),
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
        }, false)
        // This mirrors simulazioneButton under key 276335723 and is likewise discarded after the
        // call returns.
        b1.k_2.q(276335723, { scope: y.j1_2, c: n0.h_2, flags: Int ->
            if ((flags and 81) == 16 && c.u()) {
                c.A()
            } else {
                u7_2.b(
                    bj.e_2.J(R.string.fenvefen_simulazione, c).uppercase(),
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
        }, false)
    }
}
