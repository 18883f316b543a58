package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Modifier

/**
 * Menu content: emits one DropdownMenuItem for each element of fragment.tipiGenitore.
 */
class TipoGenitoreDropdownItems(
    private val fragment: SchedaMinoreFragment,
    private val expanded: MutableState<Boolean>
) : (ColumnScope, Composer, Int) -> Unit {
    override fun invoke(
        scope: ColumnScope,
        composable: Composer,
        position: Int
    ) {
        // Nothing to recompose when the inputs are unchanged
        val isDifferent =
            position and 0x51 == 0x10 && composable.skipping
        if (isDifferent) {
            composable.skipToGroupEnd()
            return
        }
        // Entries keep list order, and an empty list leaves the menu with no items. Each click
        // action receives its own item and the shared expanded state.
        fragment.tipiGenitore.forEach { item ->
            DropdownMenuItem(
                SelectGenitoreAction(fragment, item, expanded),
                Modifier.fillMaxWidth(),
                false,
                null,
                null,
                composableLambda(composable, 225963471, true, GenitoreDropdownItem(item)),
                composable,
                196656,
                28
            )
        }
    }

}
