/*
 * Shows the simulation heading as plain Text with 8dp padding, read from the view model's
 * fieldValues map under SimulazioneRata_IntestazioneSimulazione. orEmpty turns a missing entry
 * into empty text rather than failing.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun HomeIntestazioneSimulazioneText(homeFragment: HomeFragment) {
            val textModifier = Modifier.padding(8f.dp)
            // The text comes from fieldValues under this exact key.
            val simulazioneText =
                homeFragment.viewModel.fieldValues["SimulazioneRata_IntestazioneSimulazione"]
            Text(
                simulazioneText.orEmpty(),
                textModifier
            )
}
