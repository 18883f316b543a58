/*
 * Captures a button's text, enabled state, click action and flags, and on each call forwards them
 * with the composer to ActionButtonContent.
 */
package app.ui.form

import androidx.compose.runtime.Composer

/**
 * Re-invokes [ActionButtonContent] with the captured arguments.
 */
class ActionButton(
    private val text: String,
    private val enabled: Boolean,
    private val onClick: Function0<Unit>,
    private val changed: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * The incoming changed value is not used; the captured flags are passed on with their lowest
     * bit set, so 0x10 becomes 0x11.
     */
    override fun invoke(composer: Composer, changed: Int) {
        ActionButtonContent(
            text = text,
            enabled = enabled,
            onClick = onClick,
            composer = composer,
            changed = this.changed or 0x01,
        )
    }
}
