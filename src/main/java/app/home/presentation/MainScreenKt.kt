/*
 * Builds the main screen: a Scaffold whose bottom bar lists five tabs and whose body hosts
 * HomeNavHost. One navigation controller, remembered across recompositions, is handed to both, so
 * tab selection and the navigation host act on the same back stack. On first entry it also emits
 * AuthEvent.LOGOUT through AuthEventBus.
 */
package app.home.presentation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.compose.rememberNavController
import app.home.nav.HomeNavHost
import app.tabbar.TabBarNavigation
import auth.events.AuthEvent
import auth.events.AuthEventBus
import fontawesome.FaIcons
import it.inps.mobile.app.tablet.R
import it.inps.sirio.ui.tabbar.TabBarItemData

@Composable
fun MainScreen() {
    // Created here rather than inside TabBarNavigation or HomeNavHost so that both receive this
    // same instance.
    val navController = rememberNavController()
    // Emits the logout event once, when the screen enters the composition
    LaunchedEffect(Unit) {
        AuthEventBus.emit(AuthEvent.LOGOUT)
    }

    // Each tab pairs a label from string resources, an icon and a route string; the order of this
    // list is the order passed to TabBarNavigation.
    Scaffold(
        bottomBar = {
            TabBarNavigation(tabBarItem = listOf(
                TabBarItemData(
                    stringResource(R.string.navigation_home),
                    FaIcons.Home,
                    "home"
                ),
                TabBarItemData(
                    stringResource(R.string.navigation_news),
                    FaIcons.Newspaper,
                    "news"
                ),
                TabBarItemData(
                    stringResource(R.string.navigation_mappe),
                    FaIcons.MapMarkedAlt,
                    "mappe"
                ),
                TabBarItemData(
                    stringResource(R.string.navigation_contatti),
                    FaIcons.Headset,
                    "contattaci"
                ),
                TabBarItemData(
                    stringResource(R.string.navigation_servizi),
                    FaIcons.ThLarge,
                    "servizi"
                )
            ),
                navController = navController
            )
        }) { innerPadding ->

        Box(
            modifier = Modifier.fillMaxSize().padding(innerPadding)
        ) {

            // The surrounding Box applies the Scaffold's innerPadding, so the hosted content is
            // inset by the space the Scaffold reports for the bottom bar.
            HomeNavHost(navController = navController)

        }

    }
}
