/*
 * Draws the maps search bar as a full-width column that holds AppNavigationSearch, with the maps
 * title and placeholder strings. The caller owns searchText. Each keystroke writes into it through
 * SetSearchTextAction. The search key passes the same state, the sheet, the keyboard controller,
 * the view model and the scope to SearchMapsAction, which hides the keyboard and, for non-empty
 * text, shows the sheet and searches addresses.
 */
package app.home.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import app.nav.AppNavigationSearch
import it.inps.mobile.app.home.viewmodel.MapsViewModel
import it.inps.mobile.app.tablet.R
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun MapsSearchBarContent(
    navState: ModalBottomSheetState,
    searchText: MutableState<String>,
    keyboardController: SoftwareKeyboardController?,
    mapsViewModel: MapsViewModel,
    scope: CoroutineScope,
) {
    Column(modifier = Modifier.fillMaxWidth().wrapContentHeight()) {
        AppNavigationSearch(
            title = stringResource(R.string.navigation_mappe),
            query = searchText.value,
            placeholder = stringResource(R.string.maps_cerca_placeholder),
            onQueryChange = remember(searchText) { SetSearchTextAction(searchText) },
            onSearch = SearchMapsAction(
                navState,
                searchText,
                keyboardController,
                mapsViewModel,
                scope
            ),
        )
    }
}
