/*
 * Click action for the Lavoratori tile: it holds a context and a shared login MutableState, and
 * each run starts one activity chosen by the current flag. Lambda(0) gives the action arity zero,
 * matching invoke.
 */
package app.home.presentation

import android.content.Context
import android.content.Intent
import it.inps.mobile.app.home.activity.login.activity.LoginActivityV2
import it.inps.mobile.app.home.activity.temp.AreaLavoratoriActivity
import kotlin.jvm.internal.Lambda

// Navigates to the Lavoratori area: when the user is already logged in it opens
// [AreaLavoratoriActivity], otherwise it prompts for login via [LoginActivityV2].
public class OpenLavoratoriAreaAction(
        public val context: Context,
        public val loggedInState: androidx.compose.runtime.MutableState<Boolean>
) : Lambda<Unit>(0), () -> Unit {
        /**
         * The flag is read at tap time, so the target follows the current login state.
         */
        public override fun invoke() {
                // A plain read of the MutableState: outside composition it returns the current
                // value and subscribes nothing.
                val value = loggedInState.value
                if (value) {
                        val intent = Intent(context, AreaLavoratoriActivity::class.java)
                        // Started with an explicit intent and no extras.
                        context.startActivity(intent)
                } else {
                        // When not logged in, the login screen opens instead of the Lavoratori
                        // area.
                        val clazz = LoginActivityV2::class.java
                        val intent = Intent(context, clazz)
                        context.startActivity(intent)
                }
        }
}
