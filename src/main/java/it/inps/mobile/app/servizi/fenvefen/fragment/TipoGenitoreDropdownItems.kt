/*
 * Emits one full-width dropdown item for each entry of fragment.tipiGenitore, in list order. Each
 * item's label comes from GenitoreDropdownItem, and its click goes to
 * SchedaMinoreGenitoreSelezionato with that entry and the shared expanded state.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Modifier
import androidx.compose.runtime.Composable

class TipoGenitoreDropdownItems(
    private val fragment: SchedaMinoreFragment,
    private val expanded: MutableState<Boolean>
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(
        scope: ColumnScope,
    ) {
        // An empty tipiGenitore list leaves the menu with no items.
        fragment.tipiGenitore.forEach { item ->
            DropdownMenuItem(
                SchedaMinoreGenitoreSelezionato(fragment, item, expanded),
                Modifier.fillMaxWidth(),
                content = GenitoreDropdownItem(item)
            )
        }
    }

}
