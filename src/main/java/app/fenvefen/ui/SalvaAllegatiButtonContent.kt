package app.fenvefen.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import java.util.Locale

@Composable
fun SalvaAllegatiButtonContent() {
        // The label is upper-cased with Locale.ROOT so the result does not depend on the device
        // language.
        val label = stringResource(it.inps.mobile.app.tablet.R.string.assegnotemporaneo_salva_allegati).uppercase(Locale.ROOT)
        Text(label, fontWeight = FontWeight.Bold)
}
