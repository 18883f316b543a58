/*
 * Emits one full-width DropdownMenuItem per entry of fragment.paesi, in list order, each showing
 * PaeseDropdownItem for its country.
 */
package app.fenvefen.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import it.inps.mobile.app.servizi.fenvefen.fragment.DatiPagamentoFragment
import it.inps.mobile.app.servizi.fenvefen.model.Figlio
import it.inps.mobile.app.servizi.fenvefen.model.Paese

@Composable
fun PaeseDropdownContent(
    expanded: MutableState<Boolean>,
    fragment: DatiPagamentoFragment,
    figlio: Figlio?,
    enabled: Boolean
) {
            val currentFragment = fragment
            val paesi = currentFragment.paesi
            val isEnabled = enabled
            val currentFiglio = figlio
            val expandedState = expanded
            // One menu item per available country; an empty paesi list gives a menu with no items.
            val iterator = paesi.listIterator()
            while (iterator.hasNext()) {
                // Declared inside the loop, so each item's click lambda captures its own country
                // rather than the last one.
                val paese: Paese = iterator.next()
                val itemModifier = Modifier.fillMaxWidth()
                // On each click a new PaeseSelectionAction is built from the fragment, this
                // country, the enabled flag, the child and the expanded state, then invoked.
                DropdownMenuItem(
                    { PaeseSelectionAction(currentFragment, paese, isEnabled, currentFiglio, expandedState)() },
                    itemModifier
                ) { PaeseDropdownItem(paese) }
            }
}
