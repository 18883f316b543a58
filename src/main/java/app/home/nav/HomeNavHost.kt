/*
 * Builds the home navigation graph, which maps route strings to route content composables and
 * starts at "home". All four transition specs are the no-animation ones, so screen changes swap
 * instantly. Every destination gets the same LocalContext, and each route content casts it to
 * Activity.
 */
package app.home.nav

import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.navigation.animation.composable

@OptIn(ExperimentalAnimationApi::class)
@Composable
fun HomeNavHost(
    navController: NavHostController,
) {
    // Read once here so each destination lambda receives the composition's context, which must be
    // an Activity for the route contents to work.
    val context = LocalContext.current
    // Remembered for the composition but not used by the graph below.
    val coroutineScope = rememberCoroutineScope()
    AnimatedNavHost(
        navController = navController,
        startDestination = "home",
        enterTransition = EnterTransitionNone,
        exitTransition = ExitTransitionNone,
        popEnterTransition = PopEnterTransitionNone,
        popExitTransition = PopExitTransitionNone,
    ) {
        composable("home") { HomeRouteContent(context) }
        composable("servizi") { ServiziRouteContent(context) }
        composable("news") { NewsRouteContent(context) }
        composable("mappe") { MapsRouteContent(context) }
        composable("contattaci") { ContattaciRouteContent(context) }
        composable("servizi") { ServiziDetailRouteContent(context) }
    }
}
