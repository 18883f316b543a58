package app.fenvefen.ui

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun FlagStateContent(flagStato: MutableState<Boolean>) {
        // The current flagStato value decides the icon's open state.
            ExposedDropdownMenuDefaults.TrailingIcon(flagStato.value)
}
