package app.fenvefen.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import it.inps.mobile.app.servizi.fenvefen.fragment.DatiPagamentoFragment
import it.inps.mobile.app.servizi.fenvefen.model.ModalitaPagamento

/**
 * Crea lo stato iniziale a partire dalla prima voce dei valori iniziali del fragment.
 */
class FirstPaymentValueProvider(
    val fragment: DatiPagamentoFragment
) : () -> MutableState<ModalitaPagamento> {
    /**
     * modalitaList needs at least one entry. Only index 0 is read.
     */
    override fun invoke(): MutableState<ModalitaPagamento> = mutableStateOf(fragment.modalitaList[0])
}
