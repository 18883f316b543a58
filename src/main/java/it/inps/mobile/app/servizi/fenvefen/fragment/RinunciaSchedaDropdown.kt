package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuBoxScope
import androidx.compose.material.ExposedDropdownMenuDefaults
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ExposedDropdownMenuBoxScope.RinunciaSchedaDropdown(
    fragment: RinunciaSchedaFragment,
    expanded: MutableState<Boolean>
) {
    run {
        // Read-only field with an empty change handler: the text changes only through the selected
        // motivo, shown in up to two lines.
        TextField(
            fragment.selectedMotivo.value.descrizione.toString(),
            {},
            Modifier.fillMaxWidth(),
            readOnly = true,
            label = {},
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded.value) },
            maxLines = 2,
            colors = ExposedDropdownMenuDefaults.textFieldColors()
        )
        // Dismissing the menu, by tapping outside or pressing back, only clears expanded; the
        // selection stays as it was.
        ExposedDropdownMenu(
            expanded.value,
            {
                expanded.value = false
            },
            Modifier.fillMaxWidth()
        ) {
            RinunciaDropdownItems(fragment, expanded)
        }

    }
}
