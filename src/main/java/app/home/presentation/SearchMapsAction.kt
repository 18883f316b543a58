/*
 * Runs a map address search from the keyboard's search action. On the main dispatcher it hides the
 * soft keyboard. Then, unless the query is empty, it opens the modal bottom sheet and asks
 * MapsViewModel to search addresses for the current text. navState.show() suspends, so the search
 * starts only after the show call returns.
 */
package app.home.presentation

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import it.inps.mobile.app.home.viewmodel.MapsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
internal class SearchMapsAction(
    private val navState: ModalBottomSheetState,
    private val searchText: MutableState<String>,
    private val keyboardController: SoftwareKeyboardController?,
    private val mapsViewModel: MapsViewModel,
    private val scope: CoroutineScope
) : (KeyboardActionScope) -> Unit {
    override fun invoke(it: KeyboardActionScope) {
        scope.launch(Dispatchers.Main) {
            // When keyboardController is null, the keyboard is left as it is.
            keyboardController?.hide()
            // Only an empty string is skipped; whitespace-only text still triggers navState.show()
            // and a search.
            if (searchText.value.isEmpty()) {
                return@launch
            } else {
                navState.show()
                mapsViewModel.searchAddresses(searchText.value)
            }
        }
    }
}
