package app.ui.defaults

import geometry.Size
import unit.Density
import unit.FixedDensity
import unit.LayoutDirection

object DensityDefaults : DrawCacheParams {
    @JvmField
    val UNSPECIFIED_SIZE: Long = Size.Unspecified

    @JvmField
    val LAYOUT_DIRECTION: LayoutDirection = LayoutDirection.Ltr

    /**
     * Both factors are 1, so dp and sp convert to pixels unchanged with no scaling.
     */
    @JvmField
    val DENSITY: FixedDensity = FixedDensity(1.0F, 1.0F)

    override val unspecifiedSize: Long
        get() = UNSPECIFIED_SIZE
    override val density: Density
        get() = DENSITY
    override val layoutDirection: LayoutDirection
        get() = LAYOUT_DIRECTION
}
