/*
 * Builds a click handler for a modal bottom sheet, where each call of the returned lambda launches
 * one coroutine in the given scope.
 */
package app.home.presentation

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Toggles the bottom sheet: hides it when visible, shows it otherwise. */
@OptIn(ExperimentalMaterialApi::class)
object LaunchVisibilityAction {

    operator fun invoke(
        visibilityScope: CoroutineScope,
        visibilityState: ModalBottomSheetState
    ): () -> Unit = {
        visibilityScope.launch {
            // The visibility is read when the coroutine runs, not when the lambda is created, so
            // each tap acts on the sheet's current state.
            if (visibilityState.isVisible) {
                visibilityState.hide()
            } else {
                visibilityState.show()
            }
        }
    }
}
