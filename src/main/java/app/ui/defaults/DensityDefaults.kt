/*
 * Supplies fixed draw-cache parameters: an unspecified size, left-to-right layout, and a density
 * and font scale of 1, so one dp converts to one pixel.
 */
package app.ui.defaults

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.draw.BuildDrawCacheParams

object DensityDefaults : BuildDrawCacheParams {
    val UNSPECIFIED_SIZE: Size = Size.Unspecified

    @JvmField
    val LAYOUT_DIRECTION: LayoutDirection = LayoutDirection.Ltr

    @JvmField
    val DENSITY: Density = Density(1.0F, 1.0F)

    override val size: Size
        get() = UNSPECIFIED_SIZE
    override val density: Density
        get() = DENSITY
    override val layoutDirection: LayoutDirection
        get() = LAYOUT_DIRECTION
}
