package app.fenvefen.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object SalvaAllegatiButtons {
    val salvaAllegatiButtons: @Composable RowScope.() -> Unit = { SalvaAllegatiButtonContent() }
}
