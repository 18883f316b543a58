package app.fenvefen.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import it.inps.mobile.app.servizi.fenvefen.fragment.SchedaMinoreFragment
import it.inps.mobile.app.servizi.fenvefen.model.Lista

/** The radio list of one question of the child's card. */
@Composable
fun SchedaMinoreListContent(
    fragment: SchedaMinoreFragment,
    listaItems: List<Lista>,
    codiceState: MutableState<String>,
    enabled: Boolean,
    onSelected: (String) -> Unit,
) {
        SchedaMinoreFragment.RadioListaContent(
            fragment,
            listaItems,
            codiceState,
            enabled,
            onSelected,
        )
}
