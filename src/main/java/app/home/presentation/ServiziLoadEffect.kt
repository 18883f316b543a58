/*
 * Suspends its caller until the given state's awaitNavigation returns.
 */
package app.home.presentation

import g0.NavigationState

class ServiziLoadEffect (
    private val state : NavigationState
) {
    suspend fun run() {
        state.awaitNavigation()
    }
}
