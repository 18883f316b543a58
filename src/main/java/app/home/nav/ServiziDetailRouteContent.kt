/*
 * Shows ServiziScreen with a Hilt-provided ServiziViewModel after creating a TimeoutSession on the
 * host activity, the same steps as ServiziRouteContent.
 */
package app.home.nav

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import it.inps.mobile.app.home.viewmodel.ServiziViewModel
import app.network.TimeoutSession
import app.home.presentation.ServiziScreen

@Composable
fun ServiziDetailRouteContent(context: Context) {
    // Throws ClassCastException unless the context is an Activity.
    val activity = context as Activity
    val productManager = TimeoutSession(activity)
    val vm = hiltViewModel<ServiziViewModel>()
    ServiziScreen(vm)
}
