/*
 * Action that stores paese in the fragment's paese state and sets flagSelezione to false.
 */
package app.fenvefen.ui

import androidx.compose.runtime.MutableState
import it.inps.mobile.app.servizi.fenvefen.fragment.DatiPagamentoFragment
import it.inps.mobile.app.servizi.fenvefen.model.Figlio
import it.inps.mobile.app.servizi.fenvefen.model.Paese

class PaeseSelectionAction(
    val fragment: DatiPagamentoFragment,
    val paese: Paese,
    val figlioSelezionato: Boolean,
    val figlio: Figlio?,
    val flagSelezione: MutableState<Boolean>
) : () -> Any {
    override fun invoke(): Any {
        val mutableState = fragment.paese
        mutableState.value = paese
        flagSelezione.value = false
        // The child's ibanEsteroFigli is changed only when figlioSelezionato is true and figlio is
        // non-null; a null paese.id is stored as an empty string.
        if (figlioSelezionato && figlio != null) {
            figlio.ibanEsteroFigli = paese.id ?: ""
        }
        return Unit
    }
}
