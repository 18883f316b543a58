/*
 * Passes a non-null text to Text with the placeholder color from the style parameters and the
 * placeholder style of the current typography.
 */
package app.ui.form

import androidx.compose.runtime.Composer
import app.theme.LocalTypography
import app.theme.Typography
import it.inps.sirio.ui.textfield.TextFieldParams
import ui.compose.Text

/**
 * Placeholder text of a text field, drawn only when [text] is set.
 */
class PlaceholderText(
    private val text: String?,
    private val params: TextFieldParams,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            text?.let {
                val color = params.placeholderTextColor
                composer.startReplaceableGroup(-356004982)
                // Typography comes from the LocalTypography composition local and is read inside
                // its own replaceable group.
                val typography: Typography = composer.consume(LocalTypography)
                composer.endReplaceableGroup()
                // The placeholder style of that typography sets how the text looks.
                Text(it, null, color, 0, 0, typography.placeholder, composer, 0, 26)
            }
        }
    }
}
