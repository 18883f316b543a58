/*
 * Callback that routes by login state, reading the shared MutableState when invoked rather than
 * when built. A true flag opens AreaPersonaleActivity and false opens LoginActivityV2, so later
 * changes to the flag redirect the next call.
 */
package app.home.presentation

import android.content.Context
import android.content.Intent
import it.inps.mobile.app.home.activity.login.activity.LoginActivityV2
import it.inps.mobile.app.home.activity.temp.AreaPersonaleActivity
import kotlin.jvm.internal.Lambda

internal class OpenPersonalAreaOrLogin(val context: Context, val loggedInState: androidx.compose.runtime.MutableState<Boolean>) :
    Lambda<Unit>(0), () -> Unit
{
    override fun invoke() {
        val loggedIn = loggedInState.value
        val intent = when {
            loggedIn -> Intent(
                context,
                AreaPersonaleActivity::class.java,
            )
            else -> Intent(
                context,
                LoginActivityV2::class.java,
            )
        }
        context.startActivity(intent)
    }
}
