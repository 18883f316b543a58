/*
 * Draws the home screen and, on top of it, a session-expired alert while the shared
 * sessionExpiredState flag is true. The caller owns that MutableState: setting it to true shows
 * the alert, and either dialog callback sets it back to false, which hides the alert on the next
 * recomposition. The dismiss callback also logs the user out through MainActivity in a background
 * coroutine tied to the activity's lifecycle.
 */
package it.inps.mobile.app.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.lifecycleScope
import app.home.presentation.MainScreen
import it.inps.mobile.app.tablet.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ui.dialog.SirioAlertDialog

/**
 * Content of the home: a host box with MainScreen, and the session-expired alert over it only
 * while sessionExpiredState is true.
 */
internal class SessionExpiredDialogContent(
    private val sessionExpiredState: MutableState<Boolean>,
    private val activity: MainActivity,
) {
    @Composable
    operator fun invoke() {
        Box(modifier = Modifier.fillMaxSize()) {
            MainScreen()
            // Reading value here subscribes this composition to the flag, so changing it
            // recomposes the screen and adds or removes the dialog.
            if (sessionExpiredState.value) {
                val title = stringResource(R.string.attenzione)
                val message = stringResource(R.string.sessione_utente_terminata)
                val ok = stringResource(android.R.string.ok)
                // Callback di chiusura ricordata finché lo stato non cambia
                val onDismiss = remember(sessionExpiredState) {
                    { _: Pair<String?, String?> -> sessionExpiredState.value = false }
                }
                SirioAlertDialog(
                    title = title,
                    message = message,
                    detailText = ok,
                    onConfirm = onDismiss,
                    onDismiss = {
                        sessionExpiredState.value = false
                        activity.lifecycleScope.launch(Dispatchers.IO) {
                            // Logout failures are only printed, which keeps an exception from
                            // escaping the coroutine launched in lifecycleScope.
                            try {
                                MainActivity.logoutSuspend(activity, activity.httpClient)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    },
                )
            }
        }
    }
}
