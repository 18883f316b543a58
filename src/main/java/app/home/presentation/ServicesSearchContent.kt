package app.home.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import icons.AppIcons
import it.inps.mobile.app.tablet.R
import topbar.TopBarAction

/**
 * Top bar for the services screen. When expanded is true it shows the favourites title with a back
 * action; otherwise the services title, the account icon and the sheet toggle.
 */
class ServicesSearchContent(
    private val expanded: MutableState<Boolean>,
    private val query: MutableState<String>,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val context: android.content.Context,
    private val locationGranted: MutableState<Boolean>,
    private val firstName: MutableState<String>,
    private val lastName: MutableState<String>,
    private val navigator: g0.d4_2
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(modifier = Modifier.fillMaxWidth().wrapContentHeight()) {
            kotlinx.coroutines.g0_2.d(
                title = if (expanded.value) stringResource(R.string.servizi_preferiti_title) else stringResource(R.string.navigation_servizi),
                navigationIcon = if (expanded.value)
                    null
                else
                    TopBarAction(AppIcons.Account, OpenLoginOrLogoutLauncherAction(scope, context, locationGranted)
                        ,
                        // Initials shown on the account icon
                        if (locationGranted.value) {
                            // substring(0, 1) throws on an empty first or last name, so the catch
                            // falls back to no initials. Names starting with "A" and "B" give
                            // "AB". Initials show only while locationGranted.value is true.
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
                    TopBarAction(AppIcons.Back, remember(expanded) { ResetLoggedInStateAction(expanded) })
                else
                    TopBarAction(
                        AppIcons.SheetToggle,
                        LaunchVisibilityAction(navigator, scope)),

                query = query.value,
                placeholder = stringResource(R.string.servizi_cerca_servizio_placeholder),
                onQueryChange = remember(query) { ServiceQueryUpdater(query) }
            )
        }
    }

}
