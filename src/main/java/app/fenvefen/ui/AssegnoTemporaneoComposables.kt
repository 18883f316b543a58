package app.fenvefen.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import java.util.Locale

object AssegnoTemporaneoComposables {
    @JvmField
    val sendButtonComposable: @Composable RowScope.() -> Unit = { InviaButtonContent() }

    @Composable
    fun InviaButtonContent() {
                // Locale.ROOT keeps the uppercasing the same on every device locale, e.g. an i
                // never turns into a dotted capital.
                val text = stringResource(it.inps.mobile.app.tablet.R.string.assegnotemporaneo_invia_domanda)
                    .uppercase(Locale.ROOT)
                Text(
                    text,
                    fontWeight = FontWeight.Bold,
                )
    }
}
