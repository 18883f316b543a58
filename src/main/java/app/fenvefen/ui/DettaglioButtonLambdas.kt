package app.fenvefen.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import it.inps.mobile.app.tablet.R
import java.util.Locale

/**
 * The same button labels as [SchedeButtonLambdas].
 */
object DettaglioButtonLambdas {

    val addChildButton: @Composable RowScope.() -> Unit = { AddChildButtonAlt() }

    val evidenceButton: @Composable RowScope.() -> Unit = { EvidenceButtonAlt() }

    val viewDeclarationsButton: @Composable RowScope.() -> Unit = { ViewDeclarationsButtonAlt() }

    val viewAttachmentsButton: @Composable RowScope.() -> Unit = { ViewAttachmentsButtonAlt() }

    @Composable
    fun AddChildButtonAlt() {
                // Locale.ROOT keeps the upper-casing independent of the device locale, so a
                // Turkish locale cannot turn i into a dotted capital.
                val text = stringResource(
                    R.string.assegnotemporaneo_aggiungi_figlio,
                ).uppercase(Locale.ROOT)
                Text(
                    text,
                    fontWeight = FontWeight.Bold,
                )
    }

    @Composable
    fun EvidenceButtonAlt() {
                val text = stringResource(
                    R.string.fenvefen_evidenze,
                ).uppercase(Locale.ROOT)
                Text(
                    text,
                    fontWeight = FontWeight.Bold,
                )
    }

    @Composable
    fun ViewDeclarationsButtonAlt() {
                val text = stringResource(
                    R.string.assegnotemporaneo_visualizza_dichiarazioni,
                ).uppercase(Locale.ROOT)
                Text(
                    text,
                    fontWeight = FontWeight.Bold,
                )
    }

    @Composable
    fun ViewAttachmentsButtonAlt() {
                val text = stringResource(
                    R.string.fenvefen_visualizza_allegati,
                ).uppercase(Locale.ROOT)
                Text(
                    text,
                    fontWeight = FontWeight.Bold,
                )
    }
}
