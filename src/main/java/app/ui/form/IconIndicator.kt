/*
 * Draws an icon through FaIconRow in a captured color, using the theme's spacing16Alt4 as its
 * size.
 */
package app.ui.form

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import app.theme.Dimens
import app.ui.icons.FaIconRow
import na.b_2

/**
 * Icon drawn in the given [color] at a fixed theme size.
 */
class IconIndicator(
    private val icon: b_2,
    private val color: Color,
    private val changed: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Skips the whole body when the masked flags equal 2 and the composer allows skipping, so
        // the earlier output stays in place.
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val indicatorSize = Dimens.spacing16Alt4
            // Only the 0x70 bits of the captured flags are passed on, added to a fixed 0x0180.
            FaIconRow(
                icon = icon,
                color = color,
                size = indicatorSize,
                composer = composer,
                changed = 0x0180 or (this.changed and 0x70),
                n = 0,
            )
        }
    }
}
