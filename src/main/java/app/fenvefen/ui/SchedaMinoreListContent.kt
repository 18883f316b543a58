/*
 * Composable function object that, when invoked, draws SchedaMinoreFragment.RadioListaContent for
 * listaItems with codiceState, enabled and onSelected.
 */
package app.fenvefen.ui

import it.inps.mobile.app.servizi.fenvefen.fragment.SchedaMinoreFragment
import it.inps.mobile.app.servizi.fenvefen.model.Lista
import androidx.compose.runtime.MutableState as f1_2
import androidx.compose.runtime.Composable

class SchedaMinoreListContent(
    val fragment: SchedaMinoreFragment,
    val listaItems: List<Lista>,
    val codiceState: f1_2<String>,
    val enabled: Boolean,
    val onSelected: (String) -> Unit,
    val changed: Int,
    val changed2: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // codiceState goes in as the same MutableState, so the radio list and the caller share one
        // selected-code state.
        SchedaMinoreFragment.RadioListaContent(
            listaItems,
            codiceState,
            enabled,
            onSelected
        )
    }
}
