/*
 * Builds the content of an exposed dropdown for picking a motivo in RinunciaSchedaFragment. A
 * read-only text field shows the selected motivo's description, and a menu below it lists the
 * choices. The shared expanded state drives both the trailing icon and the menu's visibility.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuBoxScope
import androidx.compose.material.ExposedDropdownMenuDefaults
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.format.TextFormatter

@OptIn(ExperimentalMaterialApi::class)
class RinunciaSchedaDropdown(
    val fragment: RinunciaSchedaFragment,
    val expanded: MutableState<Boolean>
) : @Composable ExposedDropdownMenuBoxScope.() -> Unit {

    @Composable
    override fun invoke(scope: ExposedDropdownMenuBoxScope) {
        // With an empty value-change callback and readOnly set, typing never changes the text; it
        // only follows selectedMotivo.
        TextField(
            TextFormatter.format(null, fragment.selectedMotivo.value.descrizione),
            {},
            Modifier.fillMaxWidth(),
            readOnly = true,
            label = {},
            trailingIcon = LoadingIndicatorContent(expanded),
            maxLines = 2,
            colors = ExposedDropdownMenuDefaults.textFieldColors()
        )
        scope.ExposedDropdownMenu(
            expanded.value,
            {
                // Dismissing the menu only closes it; the current selection is left unchanged.
                expanded.value = false
            },
            Modifier.fillMaxWidth(),
            RinunciaDropdownItems(fragment, expanded)
        )

    }
}
