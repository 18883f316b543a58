/*
 * Shows NewsScreen with a Hilt-provided NewsViewModel, after creating a TimeoutSession on the host
 * activity.
 */
package app.home.nav

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import it.inps.mobile.app.home.viewmodel.NewsViewModel
import app.network.TimeoutSession
import app.home.presentation.NewsScreen

@Composable
fun NewsRouteContent(context: Context) {
    // Throws ClassCastException unless the context is an Activity.
    val activity = context as Activity
    val productManager = TimeoutSession(activity)
    val vm = hiltViewModel<NewsViewModel>()
    NewsScreen(vm)
}
