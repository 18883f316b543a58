package app.home.presentation

import android.content.res.Configuration
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import theme.ThemeColors

internal class DrawScreenWidthBackground(val configuration: Configuration) :
    (DrawScope) -> Unit
{
    // The width comes from the configuration passed at construction, so it changes only when a new
    // instance is built.
    override fun invoke(p0: DrawScope) {
        val drawWithContent = p0
        // Band as wide as the screen and 280 high, drawn from the top-left corner
        drawWithContent.drawRect(
            ThemeColors.headerBackground,
            Offset.Zero,
            Size(
                with(drawWithContent) { configuration.screenWidthDp.dp.toPx() },
                with(drawWithContent) { 280.dp.toPx() },
            ),
        )
    }
}
