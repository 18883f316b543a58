/*
 * Navigates to a tab's route, pops the current graph inclusively so that tab switches don't pile
 * up on the back stack, reuses a top entry for the same route and restores saved state; exceptions
 * are logged, not rethrown.
 */
package app.tabbar

import android.util.Log
import androidx.navigation.NavController
import it.inps.sirio.ui.tabbar.TabBarItemData

fun TabBarClickAction(navController: NavController, item: TabBarItemData) {
    try {
        navController.navigate(item.route) {
            navController.graph.id.let { route ->
                popUpTo(route) {
                    inclusive = true
                }
            }
            launchSingleTop = true
            restoreState = true
        }
    } catch (e: Exception) {
        Log.e("TabBar", "TabBar: onclick exception ", e)
    }
}
