/*
 * Applies a chosen payment option and always writes it to the shared modalita state first. It then
 * writes it to the fragment's modalita when figliMode is false, or to the figlio's fields when it
 * is true. It starts CaricaModalitaTask when codice is "4" and finally sets selectedState to
 * false.
 */
package app.fenvefen.ui

import androidx.compose.runtime.MutableState
import it.inps.mobile.app.servizi.fenvefen.fragment.DatiPagamentoFragment
import it.inps.mobile.app.servizi.fenvefen.model.Figlio
import it.inps.mobile.app.servizi.fenvefen.model.ModalitaPagamento
import kotlin.jvm.internal.Ref

class ModalitaPagamentoSelectAction(private val modalitaState: Ref.ObjectRef<MutableState<ModalitaPagamento>>, private val pagamento: ModalitaPagamento, private val figliMode: Boolean, private val fragment: DatiPagamentoFragment, private val figlio: Figlio?, private val selectedState: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        (modalitaState.element).value = pagamento
        if (!figliMode) fragment.modalita.value = pagamento
        // When figlio is null, these writes are skipped. A null codice is stored as "" in
        // pagamentoFigli but stays null in the new ModalitaPagamento.
        if (figliMode) figlio?.pagamentoFigli = (modalitaState.element).value.codice ?: ""
        // A fresh ModalitaPagamento is built from codice and descrizione instead of storing
        // pagamento itself.
        if (figliMode) figlio?.datiPagamento?.modalitaPagamento = ModalitaPagamento((modalitaState.element).value.codice, (modalitaState.element).value.descrizione)
        if (pagamento.codice == "4") {
            // The returned task replaces caricaModalitaTask, so selecting code "4" again
            // overwrites the reference to the earlier task.
            fragment.caricaModalitaTask = fragment.CaricaModalitaTask().execute(*arrayOf<Unit>())
        }
        // Runs last, after every write, whichever branch was taken.
        selectedState.value = false
    }
}
