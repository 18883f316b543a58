package app.fenvefen.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import java.util.Locale

object AssegnoButtonsComposables {

    @JvmField
    val emptyTextComposableOne: @Composable () -> Unit = { EmptyTextOne() }

    /**
     * Renders an empty string. EmptyTextTwo is identical.
     */
    @Composable
    fun EmptyTextOne() {
                Text(
                    "",
                )
    }

    @JvmField
    val emptyTextComposableTwo: @Composable () -> Unit = { EmptyTextTwo() }

    @Composable
    fun EmptyTextTwo() {
                Text(
                    "",
                )
    }

    @JvmField
    val annullaComposable: @Composable RowScope.() -> Unit = { AnnullaButtonContent() }

    @Composable
    fun AnnullaButtonContent() {
                // Locale.ROOT makes the label's uppercasing independent of the device locale.
                val text = stringResource(it.inps.mobile.app.tablet.R.string.annulla).uppercase(Locale.ROOT)
                Text(
                    text,
                    fontWeight = FontWeight.Bold,
                )
    }

    @JvmField
    val confermaComposable: @Composable RowScope.() -> Unit = { ConfermaButtonContent() }

    @Composable
    fun ConfermaButtonContent() {
                // Uppercased with Locale.ROOT like the cancel label, so both buttons render alike.
                val text = stringResource(it.inps.mobile.app.tablet.R.string.conferma).uppercase(Locale.ROOT)
                Text(
                    text,
                    fontWeight = FontWeight.Bold,
                )
    }
}
