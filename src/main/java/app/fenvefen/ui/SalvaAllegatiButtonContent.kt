/*
 * Composable button content that shows the save-attachments string resource in upper case and
 * bold. The RowScope parameter is received but not used.
 */
package app.fenvefen.ui

import java.util.Locale
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

object SalvaAllegatiButtonContent : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(p1: RowScope) {
        // Locale.ROOT keeps the upper-casing independent of the device language, so it avoids
        // cases such as the Turkish dotted I.
        val label = stringResource(it.inps.mobile.app.tablet.R.string.assegnotemporaneo_salva_allegati).uppercase(Locale.ROOT)
        Text(label, fontWeight = FontWeight.Bold)
    }
}
