package app.fenvefen.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import it.inps.mobile.app.tablet.R
import java.util.Locale

/**
 * Each lambda is built once, on first access to this object, and the same instance is returned on
 * every later read.
 */
object AssegnoComposableCache {
    val blankTextLambda: @Composable () -> Unit = { BlankTextLambda() }
    val blankTextAltLambda: @Composable () -> Unit = { BlankTextAltLambda() }
    val codiceFiscaleLabelLambda: @Composable () -> Unit = { CodiceFiscaleLabelLambda() }
    val codiceFiscaleAltroGenitoreLambda: @Composable () -> Unit = { CodiceFiscaleAltroGenitoreLambda() }
    val codiceFiscaleSeDisponibileLambda: @Composable () -> Unit = { CodiceFiscaleSeDisponibileLambda() }
    val avantiButtonLambda: @Composable RowScope.() -> Unit = { AvantiButtonLambda() }

    val blankTextComposable: @Composable () -> Unit
        get() = blankTextAltLambda
    val blankTextAltComposable: @Composable () -> Unit
        get() = codiceFiscaleLabelLambda
    val codiceFiscaleLabelComposable: @Composable () -> Unit
        get() = codiceFiscaleAltroGenitoreLambda
    val avantiButtonComposable: @Composable RowScope.() -> Unit
        get() = avantiButtonLambda

    /**
     * Renders an empty string. Its body matches BlankTextAltLambda exactly.
     */
    @Composable
    fun BlankTextLambda() {
                Text("")
    }

    @Composable
    fun BlankTextAltLambda() {
                Text("")
    }

    @Composable
    fun CodiceFiscaleLabelLambda() {
                val label = stringResource(R.string.fenvefen_inserisci_cf_placeholder)
                Text(label)
    }

    @Composable
    fun CodiceFiscaleAltroGenitoreLambda() {
                val label = stringResource(R.string.assegnotemporaneo_codice_fiscale_altro_genitore)
                Text(label)
    }

    @Composable
    fun CodiceFiscaleSeDisponibileLambda() {
                val label = stringResource(R.string.assegnotemporaneo_codice_fiscale_altro_genitore_se_presente)
                Text(label)
    }

    @Composable
    fun AvantiButtonLambda() {
                // Locale.ROOT keeps the uppercasing independent of the device locale, so letters
                // such as i map the same everywhere.
                val label = stringResource(R.string.avanti)
                    .uppercase(Locale.ROOT)
                Text(label, fontWeight = FontWeight.Bold)
    }
}
