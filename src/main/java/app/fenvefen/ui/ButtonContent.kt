package app.fenvefen.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import it.inps.mobile.app.tablet.R

internal object ButtonContent {
    /**
     * The label is uppercased.
     */
    val simulazioneButton: @Composable RowScope.() -> Unit = {
            Text(
                stringResource(R.string.fenvefen_simulazione).uppercase(),
                fontWeight = FontWeight.Bold
            )
    }

    /**
     * This uses the same text call as simulazioneButton, with a different resource string.
     */
    val accediServizioButton: @Composable RowScope.() -> Unit = {
            Text(
                stringResource(R.string.accedi_al_servizio).uppercase(),
                fontWeight = FontWeight.Bold
            )
    }
}
