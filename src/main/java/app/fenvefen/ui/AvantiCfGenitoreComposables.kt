package app.fenvefen.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import it.inps.mobile.app.tablet.R

internal object AvantiCfGenitoreComposables {
    /**
     * The label of a parent's fiscal-code field.
     */
    val cfGenitoreLabel: @Composable () -> Unit = {
                Text(
                    stringResource(R.string.fenvefen_cf_genitore),
                )
    }

    /**
     * The text matches cfGenitoreLabel, including no uppercasing.
     */
    val cfGenitoreLabelAlt: @Composable () -> Unit = {
                Text(
                    stringResource(R.string.fenvefen_cf_genitore),
                )
    }

    /**
     * The "avanti" label is uppercased and bold like the service buttons.
     */
    val avantiButton: @Composable RowScope.() -> Unit = {
                Text(
                    stringResource(R.string.avanti).uppercase(),
                    fontWeight = FontWeight.Bold,
                )
    }
}
