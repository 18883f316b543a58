package app.fenvefen.ui

import it.inps.mobile.app.servizi.fenvefen.fragment.DatiPagamentoFragment

/**
 * Compose lambda for Dati Pagamento body content.
 */
class DatiPagamentoContent(
    val paymentVisibleState: n0.f1_2<Boolean>
) : Function2<n0.h_2, Int, Unit> {
    override fun invoke(p1: n0.h_2, p2: Int) {
        val composer = p1
        // Rendering is skipped only when p2 masked with 0xb equals 2 and u() is true; A() runs
        // instead.
        val skip = (p2 and 0xb) == 2 && composer.u()
        if (skip) {
            composer.A()
        } else {
            g0.b2_2.a_5.a(DatiPagamentoFragment.isPaymentVisible(paymentVisibleState), null, composer, 512, 2)
        }
    }
}
