/*
 * Keeps the enabled flag, modifier, colors and flags, and when composed passes them, with the
 * theme corner shape and spacing, to j2_2.a.b.
 */
package app.ui.form

import androidx.compose.runtime.Composer
import app.theme.CornerShapes
import app.theme.Dimens
import l0.i2_2
import l0.j2_2
import x.l_2

/**
 * Draws the text field container with the theme shape and dimensions.
 */
class CardContent(
    private val enabled: Boolean,
    private val modifier: l_2,
    private val colors: i2_2,
    private val changed: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The body is skipped when the flags masked by 0xb equal 2 and the composer reports it may
        // skip.
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val shape = CornerShapes.shapes
            val padding = Dimens.spacing1Alt3
            // The same padding value fills two argument slots, and the flags add bits 6 to 8 of
            // the captured flags, moved down into 0x0E, to the fixed 0xDB01B0.
            j2_2.a.b(
                enabled,
                false,
                modifier,
                colors,
                shape,
                padding,
                padding,
                composer,
                0xDB01B0 or ((this.changed shr 6) and 0x0E),
                0,
            )
        }
    }
}
