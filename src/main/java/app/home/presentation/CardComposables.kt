package app.home.presentation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * The empty content of the cards shown while the news load, and the text of the button that opens
 * a news.
 */
object CardComposables {

    val cardContent: @Composable ColumnScope.() -> Unit = CardContent

    val textButtonContent: @Composable RowScope.() -> Unit = TextButtonContent
}
