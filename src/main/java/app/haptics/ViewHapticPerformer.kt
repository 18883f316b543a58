/*
 * Each perform call plays the text-handle-move haptic effect on the given view.
 */
package app.haptics

import android.view.HapticFeedbackConstants
import android.view.View

class ViewHapticPerformer(
    private val view: View,
) : HapticPerformer {
    override fun perform() {
        view.performHapticFeedback(HapticFeedbackConstants.TEXT_HANDLE_MOVE)
    }
}
