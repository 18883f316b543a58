package it.inps.mobile.app.servizi.fenvefen.fragment

import g0.u7_2
import it.inps.mobile.app.servizi.fenvefen.model.Lista
import kotlin.jvm.internal.Lambda

/**
 * One dropdown entry, showing lista.descrizione as its text.
 */
class ListaDropdownItem(val lista: Lista) : Lambda<Unit>(3),
    Function3<y.j1_2, n0.h_2, Int, Unit> {

    override fun invoke(scope: y.j1_2, composer: n0.h_2, changed: Int) {
        // When changed masked with 81 equals 16 and composer.u() holds, the text is not emitted.
        if ((changed and 81) == 16 && composer.u()) {
            composer.A()
        } else {
            u7_2.b(b1.k_2.m(null, lista.descrizione), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                0, null, null, composer, 0, 0, 65534)
        }
    }

}
