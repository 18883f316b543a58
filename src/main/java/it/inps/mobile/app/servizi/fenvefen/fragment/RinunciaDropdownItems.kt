/*
 * Fills a dropdown menu's column with one DropdownMenuItem per entry of fragment.motivi, in list
 * order. The class forwards the ColumnScope and the shared expanded state to the private
 * composable of the same name.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

/**
 * Renders ExposedDropdownMenu content: iterates over motivi list, creates a DropdownMenuItem per motivo.
 */
class RinunciaDropdownItems(
    val fragment: RinunciaSchedaFragment,
    val expanded: MutableState<Boolean>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scopeArg: ColumnScope) {
        RinunciaDropdownItems(fragment, scopeArg, expanded)
        return Unit
    }
}

@Composable
private fun RinunciaDropdownItems(
    fragment: RinunciaSchedaFragment,
    scope: ColumnScope,
    expanded: MutableState<Boolean>,
) {
        // An empty motivi list yields a menu with no items. Each item's click action is a
        // RinunciaSchedaConfirmAction holding the fragment, that entry and expanded.
        for (lista in fragment.motivi) {
            val menuModifier = Modifier.fillMaxWidth()
            val expandedState = expanded
            val itemContent = ListaDropdownItem(lista)
            DropdownMenuItem(
                RinunciaSchedaConfirmAction(fragment, lista, expandedState),
                menuModifier,
                content = { itemContent() }
            )
        }
}
