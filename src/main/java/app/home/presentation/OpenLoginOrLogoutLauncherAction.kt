/*
 * Chooses between the logout and login screens, as OpenLoginOrLogoutAction does, but inside a
 * coroutine launched on scope. The flag is read and the activity started only when that coroutine
 * runs, and neither happens if the scope is already cancelled.
 */
package app.home.presentation

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import it.inps.mobile.app.home.activity.login.LogoutActivity
import it.inps.mobile.app.home.activity.login.activity.LoginActivityV2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class OpenLoginOrLogoutLauncherAction(
    private val scope: CoroutineScope,
    private val context: Context,
    private val isLoggedIn: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            if (isLoggedIn.value) {
                context.startActivity(Intent(context, LogoutActivity::class.java))
            } else {
                context.startActivity(Intent(context, LoginActivityV2::class.java))
            }
        }
    }
}
