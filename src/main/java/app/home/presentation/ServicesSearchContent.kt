/*
 * Draws the search top bar of the services screen. Its title and both icons switch on the expanded
 * flag. Collapsed, it shows the services title, an account icon with initials and a menu icon
 * whose action gets the scope and the bottom sheet state. Expanded, it shows the favourites title
 * and a back arrow whose action receives expanded. Typing writes the text into query through
 * SearchQueryUpdater, and the bar always shows query's current value.
 */
package app.home.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import app.nav.AppNavigationSearch
import app.nav.NavItemData
import fontawesome.FaIcons
import it.inps.mobile.app.tablet.R

@OptIn(ExperimentalMaterialApi::class)
class ServicesSearchContent(
    private val expanded: MutableState<Boolean>,
    private val query: MutableState<String>,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val context: android.content.Context,
    private val locationGranted: MutableState<Boolean>,
    private val firstName: MutableState<String>,
    private val lastName: MutableState<String>,
    private val navigator: ModalBottomSheetState
) {
    /**
     * Must be called from composition. It reads expanded, query, locationGranted and the name
     * states there, so changing any of them redraws the bar.
     */
    @Composable
    operator fun invoke() {
        Column(modifier = Modifier.fillMaxWidth().wrapContentHeight()) {
            // The back action and the query handler are remembered, keyed on their state objects,
            // so recomposition reuses the same instances. The account and menu actions are rebuilt
            // on every recomposition.
            AppNavigationSearch(
                title = if (expanded.value) stringResource(R.string.servizi_preferiti_title) else stringResource(R.string.navigation_servizi),
                navigationIcon = if (expanded.value)
                    null
                else
                    NavItemData(FaIcons.UserCircle, OpenLoginOrLogoutLauncherAction(scope, context, locationGranted)
                        ,
                        // Initials shown on the account icon
                        if (locationGranted.value) {
                            // Initials appear only when locationGranted is true. substring(0, 1)
                            // throws on an empty first or last name, and the catch then drops both
                            // letters. For example, a non-empty first name with an empty last name
                            // shows "" rather than one letter.
                            try {
                                firstName.value.substring(0, 1) + lastName.value.substring(0, 1)
                            } catch (e: Exception) {
                                ""
                            }
                        }
                        else {
                            ""
                        }
                    )
                ,
                actionItem = if (expanded.value)
                    NavItemData(FaIcons.ArrowLeft, remember(expanded) { ResetLoggedInStateAction(expanded) })
                else
                    NavItemData(
                        FaIcons.EllipsisV,
                        LaunchVisibilityAction(scope, navigator)),

                query = query.value,
                placeholder = stringResource(R.string.servizi_cerca_servizio_placeholder),
                onQueryChange = remember(query) { SearchQueryUpdater(query) }
            )
        }
    }

}
