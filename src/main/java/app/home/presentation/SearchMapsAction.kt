package app.home.presentation

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import e0.p0_2
import g0.d4_2
import it.inps.mobile.app.home.viewmodel.MapsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class SearchMapsAction(
    private val navState: d4_2,
    private val searchText: MutableState<String>,
    private val keyboardController: SoftwareKeyboardController?,
    private val mapsViewModel: MapsViewModel,
    private val scope: CoroutineScope
) : (p0_2) -> Unit {
    /**
     * The argument is ignored; the query is read from searchText when the coroutine runs.
     */
    override fun invoke(it: p0_2) {
        scope.launch(Dispatchers.IO) {
            // The keyboard is hidden even when the query turns out to be empty.
            keyboardController?.hide()
            // Only an empty string is skipped; whitespace-only text still triggers navState.j()
            // and a search.
            if (searchText.value.isEmpty()) {
                return@launch
            } else {
                navState.j()
                mapsViewModel.searchAddresses(searchText.value)
            }
        }
    }
}
