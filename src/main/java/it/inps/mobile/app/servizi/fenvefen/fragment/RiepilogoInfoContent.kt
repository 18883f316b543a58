package it.inps.mobile.app.servizi.fenvefen.fragment

import g0.u7_2
import kotlin.jvm.internal.Lambda

class RiepilogoInfoContent(
    val fragment: RiepilogoFragment,
) : Lambda<Unit>(2), (n0.h_2, Int) -> Unit {
    override fun invoke(composer: n0.h_2, it: Int) {
        if ((it and 0xb) == 2 && composer.u()) {
            composer.A()
        } else {
            val modifier = q8.d_2.E(y0.h_2.a_2.j, 8f)
            // The text is looked up under the "Riepilogo_InfoComunicazioni" key each time this
            // runs, padded by 8.
            u7_2.b(
                b1.k_2.m(null, fragment.viewModel.dataHashMap.get("Riepilogo_InfoComunicazioni")),
                modifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null,
                composer, 48, 0, 65532
            )
        }
    }
}
