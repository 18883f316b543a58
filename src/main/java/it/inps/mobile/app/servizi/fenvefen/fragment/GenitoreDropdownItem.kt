package it.inps.mobile.app.servizi.fenvefen.fragment

import it.inps.mobile.app.servizi.fenvefen.model.TipoGenitore
import g0.u7_2

/**
 * Shows one dropdown entry whose text is genitore.descrizione. It follows the same skip rule as
 * the other composable bodies.
 */
class GenitoreDropdownItem(@JvmField val genitore: TipoGenitore) : kotlin.jvm.internal.l_2(3), tk.q {
    override fun G(lazyItemScope: Any?, composer: Any?, changed: Any?): Any {
        val composer = composer as n0.h_2
        val changed = (changed as Number).toInt()
        if ((changed and 81) != 16 || !composer.u()) {
            u7_2.b(
                b1.k_2.m(
                    null,
                    genitore.descrizione
                ),
                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null,
                composer,
                0,
                0,
                65534
            )
        } else composer.A()
        return ik.n_2.a
    }
}
