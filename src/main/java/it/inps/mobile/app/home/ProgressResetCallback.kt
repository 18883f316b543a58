package it.inps.mobile.app.home

import runtime.ObservableState

class ProgressResetCallback(val state: ObservableState<Boolean>) : (Any) -> Unit {
    /**
     * The event is ignored. Every call sets the state to false, so repeated calls change nothing.
     */
    override fun invoke(event: Any) {
        state.value = false
    }
}
