/*
 * Captures both icons, the icon color, the enabled state, both click actions and the flags, and on
 * each call forwards them with the composer to IconTextFieldContent.
 */
package app.ui.form

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import na.b_2

/**
 * Re-invokes [IconTextFieldContent] with the captured arguments.
 */
class IconFieldWrapper(
    private val icon: b_2,
    private val color: Color,
    private val trailingIcon: b_2,
    private val enabled: Boolean,
    private val onTrailingClick: Function0<Unit>,
    private val onClick: Function0<Unit>,
    private val changed: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * The received changed value is ignored; the captured flags are passed on with their lowest
     * bit forced on.
     */
    override fun invoke(composer: Composer, changed: Int) {
        IconTextFieldContent(
            leadingIcon = icon,
            iconColor = color,
            trailingIcon = trailingIcon,
            enabled = enabled,
            onTrailingClick = onTrailingClick,
            onClick = onClick,
            composer = composer,
            changed = this.changed or 0x01,
        )
    }
}
