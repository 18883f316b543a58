/*
 * Shows ContattaciScreen with a Hilt-provided ContattaciViewModel, after creating a TimeoutSession
 * on the host activity.
 */
package app.home.nav

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import it.inps.mobile.app.home.viewmodel.ContattaciViewModel
import app.network.TimeoutSession
import app.home.presentation.ContattaciScreen

@Composable
fun ContattaciRouteContent(context: Context) {
    // Throws ClassCastException unless the context is an Activity.
    val activity = context as Activity
    val productManager = TimeoutSession(activity)
    val vm = hiltViewModel<ContattaciViewModel>()
    ContattaciScreen(vm)
}
