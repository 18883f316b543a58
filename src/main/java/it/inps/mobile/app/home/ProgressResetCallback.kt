/*
 * Ignores the event and sets the held state to false.
 */
package it.inps.mobile.app.home

import androidx.compose.runtime.MutableState

class ProgressResetCallback(val state: MutableState<Boolean>) : (Any) -> Unit {
    override fun invoke(event: Any) {
        state.value = false
    }
}
