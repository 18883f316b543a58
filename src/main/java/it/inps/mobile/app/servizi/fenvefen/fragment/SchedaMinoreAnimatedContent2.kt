package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import it.inps.mobile.app.tablet.R

/** Row with the checkbox and the label of the minor-only period. */
@Composable
fun SchedaMinoreAnimatedContent2(
    fragment: SchedaMinoreFragment
) {
        val modifier = Modifier
        val rowModifier = modifier.fillMaxWidth()
        val verticalAlignment = Alignment.CenterVertically
        Row(rowModifier, verticalAlignment = verticalAlignment) {
        // The checked state comes from isDichiarazioneAttiva(); clicks go to
        // SchedaMinoreCheckedLambda, which holds the same fragment.
        Checkbox(fragment.isDichiarazioneAttiva(), { SchedaMinoreCheckedLambda(fragment)(it) }, colors = CheckboxDefaults.colors(colorResource(R.color.colorPrimary)))
        // Placed between the checkbox and the label, so it separates them in row order.
        Spacer(modifier.width(8.dp))
        // Fills {DATA_CALCOLATA_CF} in the label with dataCalcolataCf; that value must be a
        // String, or the cast throws.
        val text = fragment.viewModel.fieldValues.get("Figlio_LabelSoloPeriodoMinore").toString().replace(
            "{DATA_CALCOLATA_CF}",
            fragment.dataCalcolataCf.value as String
        )
        Text(text)
        }
}
