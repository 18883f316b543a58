package app.home.presentation

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

@OptIn(ExperimentalMaterialApi::class)
class ServiziLoadEffect (
    private val state : ModalBottomSheetState
) {
    /**
     * Suspends until hide returns, so it must be called from a coroutine.
     */
    suspend fun run() {
        state.hide()
    }
}
