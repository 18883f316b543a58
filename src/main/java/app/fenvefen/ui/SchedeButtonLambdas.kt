package app.fenvefen.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import it.inps.mobile.app.tablet.R
import java.util.Locale

/**
 * Button label contents; each one shows an upper-cased string resource.
 */
object SchedeButtonLambdas {

    /**
     * Each label lambda is a button's content; DettaglioButtonLambdas repeats the same four labels.
     */
    val addChildButton: @Composable RowScope.() -> Unit = { AddChildButton() }

    val evidenceButton: @Composable RowScope.() -> Unit = { EvidenceButton() }

    val viewDeclarationsButton: @Composable RowScope.() -> Unit = { ViewDeclarationsButton() }

    val viewAttachmentsButton: @Composable RowScope.() -> Unit = { ViewAttachmentsButton() }

    /**
     * Draws the label as bold text.
     */
    @Composable
    fun AddChildButton() {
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

    /**
     * Same upper-casing as AddChildButton; only the string resource differs.
     */
    @Composable
    fun EvidenceButton() {
                val text = stringResource(
                    R.string.fenvefen_evidenze,
                ).uppercase(Locale.ROOT)
                Text(
                    text,
                    fontWeight = FontWeight.Bold,
                )
    }

    /**
     * Same upper-casing as AddChildButton; only the string resource differs.
     */
    @Composable
    fun ViewDeclarationsButton() {
                val text = stringResource(
                    R.string.assegnotemporaneo_visualizza_dichiarazioni,
                ).uppercase(Locale.ROOT)
                Text(
                    text,
                    fontWeight = FontWeight.Bold,
                )
    }

    /**
     * Same upper-casing as AddChildButton; only the string resource differs.
     */
    @Composable
    fun ViewAttachmentsButton() {
                val text = stringResource(
                    R.string.fenvefen_visualizza_allegati,
                ).uppercase(Locale.ROOT)
                Text(
                    text,
                    fontWeight = FontWeight.Bold,
                )
    }
}
