package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

/**
 * Renders ExposedDropdownMenu content: iterates over motivi list, creates a DropdownMenuItem per motivo.
 */
@Composable
fun RinunciaDropdownItems(
    fragment: RinunciaSchedaFragment,
    expanded: MutableState<Boolean>,
) {
        // Each motivo gets one item, so an empty motivi list renders no items. Every item gets its
        // own RinunciaSchedaConfirmAction bound to that motivo and to the shared expanded state.
        for (lista in fragment.motivi) {
            val menuModifier = Modifier.fillMaxWidth()
            val expandedState = expanded
            DropdownMenuItem(
                RinunciaSchedaConfirmAction(fragment, lista, expandedState),
                menuModifier
            ) {
                Text(lista.descrizione.toString())
            }
        }
}
