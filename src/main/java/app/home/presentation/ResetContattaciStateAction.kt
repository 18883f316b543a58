/*
 * Resets part of the Contattaci screen state. It copies the view model's current uiState, passing
 * the first seven values back by position with null as the eighth, and hands that copy to
 * updateUiState.
 */
package app.home.presentation

import it.inps.mobile.app.home.viewmodel.ContattaciViewModel

internal class ResetContattaciStateAction(
    private val viewModel: ContattaciViewModel,
) : () -> Unit {
    override fun invoke() {
        val s = viewModel.uiState
        // Keeps every field but clears the last one
        viewModel.updateUiState(
            s.copy(
                s.component1(),
                s.component2(),
                s.component3(),
                s.component4(),
                s.component5(),
                s.component6(),
                s.component7(),
                null,
            )
        )
    }
}
