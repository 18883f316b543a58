package it.inps.mobile.app.servizi.fenvefen.fragment

import g0.u7_2

/**
 * Pagamento_IndicareDatiAccredito text label.
 */
class DatiPagamentoContent(val fragment: DatiPagamentoFragment) : kotlin.jvm.internal.l_2(2),
    tk.p_2 {
    override fun d0(composerArg: Any, changedArg: Any): Any {
        val composer = composerArg as n0.h_2
        // The body runs unless changedArg masked with 0xb is exactly 2 and composer.u() is true.
        // For example, changedArg 2 with u() true takes the else branch.
        if ((changedArg as Number).toInt() and 0xb != 2 || !composer.u()) {
            u7_2.b(
                b1.k_2.m(
                    null,
                    DatiPagamentoFragment.accessViewModel(fragment).labels["Pagamento_IndicareDatiAccredito"]
                ),
                q8.d_2.E(y0.h_2.a_2.j, 8f),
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
                composer,
                0x30,
                0,
                0xfffc
            )
        } else {
            composer.A()
        }
        return Unit
    }
}
