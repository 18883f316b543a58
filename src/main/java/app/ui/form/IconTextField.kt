/*
 * Builds the content of a text field with leading and trailing icons: it reads the icon color from
 * the style parameters, keeps a click action that passes the current text to the value-change
 * callback, and hands everything to IconTextFieldContent. The click action is stored in the
 * composer between compositions and is rebuilt only when the callback or the text changes.
 */
package app.ui.form

import androidx.compose.runtime.Composer
import it.inps.sirio.ui.textfield.TextFieldParams
import na.b_2

/**
 * Text field content with icons; its click forwards [value] to [onValueChange].
 *
 * @param params Параметры стилизации поля ввода.
 */
class IconTextField(
    private val icon: b_2,
    private val params: TextFieldParams,
    private val trailingIcon: b_2,
    private val enabled: Boolean,
    private val onTrailingClick: Function0<Unit>,
    private val onValueChange: Function1<String, Unit>?,
    private val value: String,
    private val changed: Int,
    private val changed1: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val leadingIcon = icon
            val iconColor = params.iconColor
            val trailing = trailingIcon
            val fieldEnabled = enabled
            val trailingClick = onTrailingClick
            composer.startReplaceableGroup(511388516)
            val callback = onValueChange
            // A change in either value makes the stored action stale, so rebuilding it keeps the
            // latest text and callback in the action that is passed on.
            val invalid = composer.changed(callback) or composer.changed(value)
            var onClick = composer.rememberedValue()
            // Composer.Empty means nothing has been stored yet, as on the first composition.
            if (invalid || onClick == Composer.Empty) {
                onClick = ClickWithText(value, callback)
                composer.updateRememberedValue(onClick)
            }
            composer.endReplaceableGroup()
            // The flags are put together from shifted bit groups of both captured flag words.
            IconTextFieldContent(
                leadingIcon = leadingIcon,
                iconColor = iconColor,
                trailingIcon = trailing,
                enabled = fieldEnabled,
                onTrailingClick = trailingClick,
                onClick = onClick as Function0<Unit>,
                composer = composer,
                changed = ((changed1 shr 6) and 0x380)
                    or ((changed1 shr 9) and 0x0E)
                    or ((this.changed shl 3) and 0x1C00)
                    or ((this.changed shr 9) and 0x0E000),
            )
        }
    }
}
