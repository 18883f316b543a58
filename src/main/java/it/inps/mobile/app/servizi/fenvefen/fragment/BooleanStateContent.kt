package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** Composable content driven by a boolean state: the open/closed icon of a drop-down. */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BooleanStateContent(
    state: MutableState<Boolean>
) {
            ExposedDropdownMenuDefaults.TrailingIcon(
                state.value,
            )
}
