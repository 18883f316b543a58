package app.fenvefen.ui

import androidx.compose.runtime.MutableState

/**
 * Function0 that sets a boolean state to false
 */
class ClearPaymentFlagAction(
    val flagState: MutableState<Boolean>
) : Function0<Unit> {
    /**
     * Writes false on every call, even if already false; never sets true.
     */
    override fun invoke() {
        flagState.value = false
    }
}
