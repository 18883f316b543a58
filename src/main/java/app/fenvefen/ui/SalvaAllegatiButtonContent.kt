package app.fenvefen.ui

import java.util.Locale

object SalvaAllegatiButtonContent : (y.j1_2, n0.h_2, Int) -> Unit {
    override fun invoke(p1: y.j1_2, p2: n0.h_2, p3: Int) {
        if (p3 and 0x51 == 16 && p2.u()) { security.A(); return }
        // The label is upper-cased with Locale.ROOT so the result does not depend on the device
        // language.
        val label = bj.e_2.J(it.inps.mobile.app.tablet.R.string.assegnotemporaneo_salva_allegati, p2).toUpperCase(Locale.ROOT)
        g0.u7_2.b(label, null, 0L, 0L, null, e2.x_2.y, null, 0L, null, null, 0L, 0, false, 0, null, null, p2, 196608, 0, 65502)
    }
}
