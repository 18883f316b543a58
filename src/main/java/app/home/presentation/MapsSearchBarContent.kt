package app.home.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import g0.d4_2
import it.inps.mobile.app.home.viewmodel.MapsViewModel
import it.inps.mobile.app.tablet.R
import kotlinx.coroutines.CoroutineScope
import y.g
import y.o

/**
 * Query text lives in the caller's searchText state, so typing and searching share one value.
 */
@Composable
internal fun MapsSearchBarContent(
    navState: d4_2,
    searchText: MutableState<String>,
    keyboardController: SoftwareKeyboardController?,
    mapsViewModel: MapsViewModel,
    scope: CoroutineScope,
) {
    Column(modifier = Modifier.g().o()) {
        // onQueryChange is remembered per searchText, while onSearch is rebuilt on every
        // recomposition; both use the same searchText.
        AppNavigationSearch(
            title = stringResource(R.string.navigation_mappe),
            query = searchText.value,
            hint = stringResource(R.string.maps_cerca_placeholder),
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
