package app.fenvefen.ui

import g0.u7_2
import it.inps.mobile.app.servizi.fenvefen.model.Paese

internal class PaeseDropdownItem(private val paese: Paese) : (y.j1_2, n0.h_2, Int) -> Unit {
    override operator fun invoke(scope: y.j1_2, c: n0.h_2, flags: Int) {
        // The country name is shown as it is in paese.paese, not uppercased. When c.u() holds and
        // the masked flags equal 16, c.A() replaces the text call.
        if ((flags and 81) == 16 && c.u()) {
            c.A()
        } else {
            u7_2.b(
                b1.k_2.m(null, paese.paese),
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
    }
}
