package app.home.presentation

import android.content.res.Configuration
import kotlin.jvm.internal.Lambda
import theme.ThemeColors

internal class DrawScreenWidthBackground(val configuration: Configuration) :
    Lambda<Unit>(1), (f1.f_2) -> Unit
{
    // The width comes from the configuration passed at construction, so it changes only when a new
    // instance is built.
    override fun invoke(p0: f1.f_2) {
        val drawWithContent = p0
        // Band as wide as the screen and 280 high, drawn from the top-left corner
        f1.e_2.j(
            drawWithContent,
            ThemeColors.headerBackground,
            0L,
            a0.e_2.g(
                drawWithContent.a0(configuration.screenWidthDp),
                drawWithContent.a0(280),
            ),
            0.0f,
            122,
        )
    }
}
