/*
 * Opens the logout screen when isLoggedIn is true and the login screen otherwise. The flag is read
 * at the moment the callback runs, not when the action was built.
 */
package app.home.presentation

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import it.inps.mobile.app.home.activity.login.LogoutActivity
import it.inps.mobile.app.home.activity.login.activity.LoginActivityV2

internal class OpenLoginOrLogoutAction(
    private val context: Context,
    private val isLoggedIn: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        if (isLoggedIn.value) {
            context.startActivity(Intent(context, LogoutActivity::class.java))
        } else {
            context.startActivity(Intent(context, LoginActivityV2::class.java))
        }
    }
}
