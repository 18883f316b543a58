package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuBoxScope
import androidx.compose.material.ExposedDropdownMenuDefaults
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.fenvefen.ui.AssegnoComposableCache

/**
 * Draws the field showing the selected option and, under it, the menu of entries.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ExposedDropdownMenuBoxScope.SchedaMinoreDropdownMenuBox(
    fragment: SchedaMinoreFragment,
    expanded: MutableState<Boolean>
) {
        val textFieldModifier = Modifier.fillMaxWidth()
        // The text mirrors selectedOptionText.descrizione, so it changes only when that selection
        // changes.
        val value = fragment.selectedOptionText.value.descrizione.toString()
        val colors = ExposedDropdownMenuDefaults.textFieldColors()
        TextField(
            value,
            {},
            textFieldModifier,
            false,
            true,
            label = AssegnoComposableCache.blankTextLambda,
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded.value) },
            maxLines = 1,
            colors = colors
        )
        val menuModifier = Modifier.fillMaxWidth()
        // Reading expanded.value during composition makes this scope recompose whenever the menu
        // opens or closes.
        val isExpanded = expanded.value
        // Remembers the dismiss action, recreated only when the state changes
        val onDismissRequest = remember(expanded) { ResetStateAction(expanded) }
        ExposedDropdownMenu(
            isExpanded,
            { onDismissRequest() },
            menuModifier
        ) {
            TipoGenitoreDropdownItems(fragment, expanded)
        }
}
