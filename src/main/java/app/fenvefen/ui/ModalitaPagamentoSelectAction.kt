package app.fenvefen.ui

import it.inps.mobile.app.servizi.fenvefen.fragment.DatiPagamentoFragment
import it.inps.mobile.app.servizi.fenvefen.model.Figlio
import it.inps.mobile.app.servizi.fenvefen.model.ModalitaPagamento
import kotlin.jvm.internal.Ref

class ModalitaPagamentoSelectAction(private val modalitaState: Ref.ObjectRef<n0.f1_2<ModalitaPagamento>>, private val pagamento: ModalitaPagamento, private val figliMode: Boolean, private val fragment: DatiPagamentoFragment, private val figlio: Figlio?, private val selectedState: n0.f1_2<Boolean>) : Function0<Unit> {
    override fun invoke() {
        (modalitaState.element).value = pagamento
        // Outside figli mode the choice goes to the fragment-level field; in figli mode only the
        // child's own fields change.
        if (!figliMode) fragment.Page_FenveFen_DatiPagamento_body_ModalitàPagamento.value = pagamento
        // A null codice is stored as an empty string.
        if (figliMode) figlio?.pagamentoFigli = (modalitaState.element).value.codice ?: ""
        if (figliMode) figlio?.datiPagamento?.modalitaPagamento = ModalitaPagamento((modalitaState.element).value.codice, (modalitaState.element).value.descrizione)
        // Code "4" also starts CaricaModalitaTask and keeps the task in caricaModalitaTask.
        if (pagamento.codice == "4") {
            fragment.caricaModalitaTask = fragment.CaricaModalitaTask().execute(*arrayOf<Unit>())
        }
        // selectedState is cleared last, on every path.
        selectedState.value = false
    }
}
