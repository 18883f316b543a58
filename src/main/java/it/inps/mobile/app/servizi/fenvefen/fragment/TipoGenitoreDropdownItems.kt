package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

/**
 * Menu content: emits one DropdownMenuItem for each element of fragment.tipiGenitore.
 */
@Composable
fun TipoGenitoreDropdownItems(
    fragment: SchedaMinoreFragment,
    expanded: MutableState<Boolean>
) {
        // Entries keep list order, and an empty list leaves the menu with no items. Each click
        // action receives its own item and the shared expanded state.
        fragment.tipiGenitore.forEach { item ->
            DropdownMenuItem(
                SchedaMinoreGenitoreSelezionato(fragment, item, expanded),
                Modifier.fillMaxWidth(),
                false,
            ) {
                GenitoreDropdownItem(item)
            }
        }
}
