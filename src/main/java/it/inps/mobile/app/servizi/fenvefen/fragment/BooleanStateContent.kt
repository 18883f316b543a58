/*
 * Composable lambda drawing the Material exposed-dropdown trailing icon with state.value as its
 * expanded flag; reading the MutableState during composition recomposes the icon whenever any
 * holder of that state writes it.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import kotlin.jvm.internal.Lambda
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** Composable content driven by a boolean state. */
class BooleanStateContent(
    val state: MutableState<Boolean>
) : @Composable () -> Unit {
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    override fun invoke() {
            ExposedDropdownMenuDefaults.TrailingIcon(
                state.value
            )
    }
}
