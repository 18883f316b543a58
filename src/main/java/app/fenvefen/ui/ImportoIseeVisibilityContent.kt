/*
 * Shows the fenvefen_importo_isee_presentato label with the current iseeValore through ValueField,
 * and writes each edit back to iseeValore.
 */
package app.fenvefen.ui

import androidx.compose.runtime.Composable
import it.inps.mobile.app.servizi.fenvefen.fragment.SimulazioneFragment
import it.inps.mobile.app.tablet.R

@Composable
fun ImportoIseeVisibilityContent(
    fragment: SimulazioneFragment
) {
        val label = fragment.getString(R.string.fenvefen_importo_isee_presentato)
        val value = fragment.iseeValore.value
        fragment.ValueField(label, value) { fragment.iseeValore.value = it }
}
