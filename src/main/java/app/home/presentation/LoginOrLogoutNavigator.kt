/*
 * Tap action that opens the logout screen when the user is logged in and the login screen
 * otherwise. It reads the flag at tap time, so each tap follows the current state.
 */
package app.home.presentation

import android.content.Intent
import androidx.compose.runtime.MutableState
import it.inps.mobile.app.home.activity.login.LogoutActivity
import it.inps.mobile.app.home.activity.login.activity.LoginActivityV2

class LoginOrLogoutNavigator(private val context: android.content.Context, private val isLoggedIn: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        val isLogged = isLoggedIn.value

        val activityClass = if (isLogged) {
            LogoutActivity::class.java
        } else {
            LoginActivityV2::class.java
        }
        context.startActivity(Intent(context, activityClass))
    }
}
