package app.fenvefen.ui

import it.inps.mobile.app.servizi.fenvefen.fragment.DatiPagamentoFragment
import it.inps.mobile.app.servizi.fenvefen.model.Figlio
import it.inps.mobile.app.servizi.fenvefen.model.ModalitaPagamento
import kotlin.jvm.internal.Ref

class ModalitaPagamentoDropdownContent(private val selectedState: n0.f1_2<Boolean>, private val fragment: DatiPagamentoFragment, private val figlio: Figlio?, private val modalitaState: Ref.ObjectRef<n0.f1_2<ModalitaPagamento>>, private val figliMode: Boolean) : (y.s_2, n0.h_2, Int) -> Unit {
    override fun invoke(p1: y.s_2, p2: n0.h_2, p3: Int) {
        if (p3 and 0x51 == 16 && p2.u()) { security.A(); return }
        // Adds one menu item per entry of modalitaList, in list order; an empty list gives an
        // empty menu.
        fragment.modalitaList.forEach { pagamento ->
            g0.i_2.a(ModalitaPagamentoSelectAction(modalitaState, pagamento, figliMode, fragment, figlio, selectedState), y.o1_2.g(y0.h_2.a_2.j), false, null, null, b1.k_2.p(p2, (-184419136), ModalitaPagamentoMenuItem(pagamento)), p2, 196656, 28)
        }
    }
}
