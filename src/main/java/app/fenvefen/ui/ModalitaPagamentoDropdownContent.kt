/*
 * Emits one full-width dropdown item for each entry of fragment.modalitaList, in list order. Each
 * item shows its entry through ModalitaPagamentoMenuItem and selects it through
 * ModalitaPagamentoSelectAction, which gets the shared state, the figlio and figliMode. An empty
 * list produces no items.
 */
package app.fenvefen.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import it.inps.mobile.app.servizi.fenvefen.fragment.DatiPagamentoFragment
import it.inps.mobile.app.servizi.fenvefen.model.Figlio
import it.inps.mobile.app.servizi.fenvefen.model.ModalitaPagamento
import kotlin.jvm.internal.Ref

@Composable
fun ModalitaPagamentoDropdownContent(selectedState: MutableState<Boolean>, fragment: DatiPagamentoFragment, figlio: Figlio?, modalitaState: Ref.ObjectRef<MutableState<ModalitaPagamento>>, figliMode: Boolean) {
        fragment.modalitaList.forEach { pagamento ->
            DropdownMenuItem(ModalitaPagamentoSelectAction(modalitaState, pagamento, figliMode, fragment, figlio, selectedState), Modifier.fillMaxWidth()) { ModalitaPagamentoMenuItem(pagamento) }
        }
}
