/*
 * Draws a labelled checkbox bound to the fragment's madreUnder21 state, taking the label string
 * from the fragment's resources.
 */
package app.fenvefen.ui

import androidx.compose.runtime.Composable
import app.ui.checklist.CheckBoxGroup
import it.inps.mobile.app.servizi.fenvefen.fragment.SimulazioneFragment
import it.inps.mobile.app.tablet.R

@Composable
internal fun MadreEtaInferioreWarning(fragment: SimulazioneFragment) {
        val label = fragment.getString(R.string.fenvefen_madre_di_eta_inferiore_ventuno)
        // Each toggle goes through SimulazioneFragment.setMadreUnder21 rather than writing
        // madreUnder21 directly.
        CheckBoxGroup.CheckBoxGroupContent(
            label,
            fragment.madreUnder21.value,
            onCheckedChange = { value: Boolean ->
                SimulazioneFragment.setMadreUnder21(fragment, value)
            }
        )
}
