package app.home.presentation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.navigation.compose.rememberNavController
import app.home.nav.HomeNavHost
import app.tabbar.TabBarNavigation
import auth.events.AuthEvent
import auth.events.AuthEventBus
import it.inps.mobile.app.tablet.R
import it.inps.sirio.ui.tabbar.TabBarItemData

@Composable
fun MainScreen() {
    // One controller is shared by the tab bar and HomeNavHost, so tab taps move the same back
    // stack the host renders.
    val navController = rememberNavController()
    // Emits the logout event once, when the screen enters the composition
    LaunchedEffect(Unit) {
        // Keyed on Unit, so recompositions do not emit again; leaving and re-entering composition
        // does.
        AuthEventBus.emit(AuthEvent.LOGOUT)
    }

    Scaffold(
        bottomBar = {
            TabBarNavigation(tabBarItem = listOf(
                TabBarItemData(
                    bj.e_2.J(R.string.navigation_home),
                    f6.a_2.y_3,
                    "home"
                ),
                TabBarItemData(
                    bj.e_2.J(R.string.navigation_news),
                    f6.a_2.C,
                    "news"
                ),
                TabBarItemData(
                    bj.e_2.J(R.string.navigation_mappe),
                    f6.a_2.u,
                    "mappe"
                ),
                TabBarItemData(
                    bj.e_2.J(R.string.navigation_contatti),
                    f6.a_2.r,
                    "contattaci"
                ),
                TabBarItemData(
                    bj.e_2.J(R.string.navigation_servizi),
                    f6.a_2.v,
                    "servizi"
                )
            ),
                navController = navController
            )
        }) { innerPadding ->

        Box(
            modifier = Modifier.fillMaxSize().padding(innerPadding)
        ) {

            HomeNavHost(navController = navController)

        }

    }
}
