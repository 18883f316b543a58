/*
 * Ripple theme for navigation buttons. The colour comes from the app theme's rippleColor. The
 * alpha is Compose's default ripple alpha for black content, and the device's night-mode bits
 * choose between its light and dark values.
 */
@file:Suppress("DEPRECATION_ERROR")

package app.nav

import android.content.res.Configuration
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import app.theme.ThemeLocals

object NavStyle : RippleTheme {
    @Composable
    override fun rippleAlpha(): RippleAlpha {
        val contentColor = Color.Black
        // In light mode the alpha depends on the luminance of the content colour
        return RippleTheme.defaultRippleAlpha(
            contentColor,
            lightTheme = LocalConfiguration.current.uiMode and Configuration.UI_MODE_NIGHT_MASK != Configuration.UI_MODE_NIGHT_YES
        )
    }

    @Composable
    override fun defaultColor(): Color {
        val colors = ThemeLocals.LocalColors.current
        return colors.rippleColor
    }
}
