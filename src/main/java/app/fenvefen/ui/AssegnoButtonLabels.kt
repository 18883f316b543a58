/*
 * Holds four Compose content lambdas with a RowScope receiver and the composables they call; each
 * composable looks up one string resource, uppercases it and shows it in bold. Callers pass the
 * lambdas as button content, while the named composables do the drawing, so a change to a
 * composable changes what its lambda shows.
 */
package app.fenvefen.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import java.util.Locale
import it.inps.mobile.app.tablet.R

// Etichette dei bottoni delle domande dell'assegno unico.
object AssegnoButtonLabels {
    /**
     * An object property is created once, so every caller gets the same lambda instance. The
     * RowScope receiver matches a button's content slot, though nothing from the scope is used.
     */
    val nuovaDomandaOFiglioButton: @Composable RowScope.() -> Unit = { NuovaDomandaOFiglioButton() }

    val nuovaDomandaMaggiorenneButton: @Composable RowScope.() -> Unit = { NuovaDomandaMaggiorenneButton() }

    val domandeRichiedenteButton: @Composable RowScope.() -> Unit = { DomandeRichiedenteButton() }

    val domandeAltroGenitoreButton: @Composable RowScope.() -> Unit = { DomandeAltroGenitoreButton() }

    @Composable
    fun NuovaDomandaOFiglioButton() {
                // The label is uppercased with Locale.ROOT, so it does not vary with the device
                // language.
                Text(
                    stringResource(R.string.assegnotemporaneo_nuova_domanda_o_figlio).uppercase(Locale.ROOT),
                    fontWeight = FontWeight.Bold
                )
    }

    @Composable
    fun NuovaDomandaMaggiorenneButton() {
                Text(
                    stringResource(R.string.assegnotemporaneo_nuova_domanda_maggiorenne).uppercase(Locale.ROOT),
                    fontWeight = FontWeight.Bold
                )
    }

    @Composable
    fun DomandeRichiedenteButton() {
                Text(
                    stringResource(R.string.assegnotemporaneo_domande_richiedente).uppercase(Locale.ROOT),
                    fontWeight = FontWeight.Bold
                )
    }

    @Composable
    fun DomandeAltroGenitoreButton() {
                Text(
                    stringResource(R.string.assegnotemporaneo_domande_altro_genitore).uppercase(Locale.ROOT),
                    fontWeight = FontWeight.Bold
                )
    }
}
