/*
 * Fills an exposed dropdown box for picking a country. A read-only, full-width TextField shows the
 * name held in fragment.paese, with a trailing icon drawn by FlagStateContent from the same
 * expanded state. Below it, an ExposedDropdownMenu takes its items from PaeseDropdownContent. One
 * MutableState drives both the icon and the menu's visibility, and dismissing the menu calls
 * ResetFlagAction on that state.
 */
package app.fenvefen.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuBoxScope
import androidx.compose.material.ExposedDropdownMenuDefaults
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import it.inps.mobile.app.servizi.fenvefen.fragment.DatiPagamentoFragment
import it.inps.mobile.app.servizi.fenvefen.model.Figlio

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ExposedDropdownMenuBoxScope.PaeseDropdownBoxContent(
    isExpanded: MutableState<Boolean>,
    fragment: DatiPagamentoFragment,
    figlio: Figlio?,
    isUnformalPayment: Boolean
) {
        val expanded = isExpanded
        val modifier = Modifier
        val fieldModifier = modifier.fillMaxWidth()
        val currentFragment = fragment
        // The field shows the chosen country's name, read again on each pass.
        val paese = currentFragment.paese.value.paese.toString()
        val colors = ExposedDropdownMenuDefaults.textFieldColors()
        // With readOnly set, the field takes no typed input, so this callback receives no
        // keystrokes.
        val onValueChange = NoOpStringCallback
        val label = AssegnoButtonLambdas.blankTextLambdaD
        val expandedState = expanded
        // Read-only text field showing the selected country
        TextField(
            paese,
            onValueChange,
            fieldModifier,
            readOnly = true,
            label = label,
            trailingIcon = { FlagStateContent(expandedState) },
            colors = colors
        )

        val menuModifier = modifier.fillMaxWidth()
        // Reading the state's value here makes a change to it recompose this content and open or
        // close the menu.
        val expandedValue = expandedState.value
        // Remembered dismiss action, recreated when the state changes
        val dismissAction = remember(expandedState) { ResetFlagAction(expandedState) }
        val onDismissRequest = { dismissAction(); Unit }
        val unformalPayment = isUnformalPayment
        val currentFiglio = figlio
        ExposedDropdownMenu(
            expandedValue,
            onDismissRequest,
            menuModifier
        ) {
            // isUnformalPayment is passed on as the enabled argument of the item list.
            PaeseDropdownContent(expandedState, currentFragment, currentFiglio, unformalPayment)
        }
}
