/*
 * Search field handler that writes each new text into the shared query state.
 */
package app.home.presentation

import androidx.compose.runtime.MutableState

class SearchQueryUpdater(val query: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        query.value = it
    }
}
