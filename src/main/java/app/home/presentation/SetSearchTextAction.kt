/*
 * Writes each new query string into the shared text state; MapsSearchBarContent uses it as
 * onQueryChange.
 */
package app.home.presentation

import androidx.compose.runtime.MutableState

internal class SetSearchTextAction(
    private val textState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        textState.value = it
    }
}
