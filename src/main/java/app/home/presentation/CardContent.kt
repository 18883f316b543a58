package app.home.presentation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/** Emits nothing: the card stays empty while the news load. */
val CardContent: @Composable ColumnScope.() -> Unit = {
}
