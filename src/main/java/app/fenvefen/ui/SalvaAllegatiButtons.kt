/*
 * Exposes a RowScope lambda that calls SalvaAllegatiButtonContent with its own receiver.
 */
package app.fenvefen.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object SalvaAllegatiButtons {
    val salvaAllegatiButtons: @Composable RowScope.() -> Unit = { SalvaAllegatiButtonContent(this) }
}
