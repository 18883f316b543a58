package app.fenvefen.ui

import it.inps.mobile.app.servizi.fenvefen.model.ModalitaPagamento

class ModalitaPagamentoMenuItem(private val pagamento: ModalitaPagamento) : (y.j1_2, n0.h_2, Int) -> Unit {
    override fun invoke(p1: y.j1_2, p2: n0.h_2, p3: Int) {
        if (p3 and 0x51 == 16 && p2.u()) {
            security.A()
            return
        }
            // Each menu entry shows only the payment method's descrizione as its label.
            g0.u7_2.b(b1.k_2.m(null, pagamento.descrizione), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, p2, 0, 0, 65534)
    }
}
