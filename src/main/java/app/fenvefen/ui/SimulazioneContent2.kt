/*
 * Lays out the simulation inputs of SimulazioneFragment in a start-aligned column. First comes a
 * checkbox group bound to nucleoEntrambiGenitori. Then come three value fields for
 * redditoGenitore1, redditoGenitore2 and isrValore, separated by 8 dp spacers. Each control reads
 * its current value from the fragment and receives a callback object built around that same
 * fragment for its changes.
 */
package app.fenvefen.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.checklist.CheckBoxGroup
import it.inps.mobile.app.servizi.fenvefen.fragment.SimulazioneFragment

/**
 * Rendered by SimulazioneScaffold only while dichiarazioneArt5 is true.
 */
@Composable
fun SimulazioneContent2(
    simulazioneFragment: SimulazioneFragment
) {
        // The same bare Modifier serves the Column and each spacer. Calling height returns a new
        // modifier, so the base stays unchanged between uses.
        val modifier = Modifier
        Column(modifier, horizontalAlignment = Alignment.Start) {

        val fragment = simulazioneFragment
        // The first argument comes from the view model's fieldValues under the key
        // Figlio_GenitoreUnicoNoTutore. orEmpty turns a missing entry into an empty string instead
        // of null.
        CheckBoxGroup.CheckBoxGroupContent(
            SimulazioneFragment.getViewModel(fragment).fieldValues.get("Figlio_GenitoreUnicoNoTutore").orEmpty(),
            fragment.nucleoEntrambiGenitori.value,
            onCheckedChange = SetFlagLambda(fragment)
        )
        Spacer(modifier.height(8f.dp))
        fragment.ValueField(
            fragment.getString(it.inps.mobile.app.tablet.R.string.fenvefen_genitore_1_label),
            fragment.redditoGenitore1.value,
            SimulazioneValueSetter(fragment)
        )
        Spacer(modifier.height(8f.dp))
        fragment.ValueField(
            fragment.getString(it.inps.mobile.app.tablet.R.string.fenvefen_genitore_2_label),
            fragment.redditoGenitore2.value,
            SimulazioneStatusSetter(fragment)
        )
        Spacer(modifier.height(8f.dp))
        fragment.ValueField(
            fragment.getString(it.inps.mobile.app.tablet.R.string.fenvefen_isr_label),
            fragment.isrValore.value,
            SimulazioneTextSetter(fragment)
        )
        }
}
