package app.ui.layout

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State

/**
 * Runs whatever content the State holds at call time, or skips the group when the flags and
 * composer allow it.
 */
class ContentSlot(
    private val content: State<(Composer, Int) -> Unit>,
) : (Composer, Int) -> Unit {
    override fun invoke(s: Composer, changed: Int) {
        // Skipping needs (changed and 0b1011) to equal exactly 0b0010 and the composer to be
        // skipping; for example, 0b0110 qualifies but 0b0011 does not.
        if (changed and 0b1011 == 0b0010 && s.skipping) {
            s.skipToGroupEnd()
        } else {
            content.value(s, 0)
        }
    }
}
