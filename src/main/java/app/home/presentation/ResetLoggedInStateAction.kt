/*
 * Sets the shared isLoggedIn state to false, so composables that read it recompose.
 */
package app.home.presentation

import androidx.compose.runtime.MutableState

internal class ResetLoggedInStateAction(
    private val isLoggedIn: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isLoggedIn.value = false
    }
}
