@file:Suppress("DEPRECATION_ERROR")

package app.theme

import androidx.compose.runtime.Composable

import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.ui.graphics.Color

/**
 * A ripple theme with all four ripple alphas set to zero.
 */
object ZeroValueDefaults : RippleTheme {
    @Composable
    override fun rippleAlpha(): RippleAlpha {
        return RippleAlpha(0.0f, 0.0f, 0.0f, 0.0f)
    }

    @Composable
    override fun defaultColor(): Color {
        return Color.Transparent
    }
}
