/*
 * A zero-argument click action that chooses its destination when it runs, from a shared login
 * MutableState. It keeps only that state and the context. The 0 given to Lambda is the arity of
 * invoke.
 */
package app.home.presentation

import android.content.Context
import android.content.Intent
import it.inps.mobile.app.home.activity.login.activity.LoginActivityV2
import it.inps.mobile.app.home.activity.temp.AreaDisoccupatiActivity
import kotlin.jvm.internal.Lambda

// Navigates to the Disoccupati area: when the user is already logged in it opens
// [AreaDisoccupatiActivity], otherwise it prompts for login via [LoginActivityV2].
public class OpenDisoccupatiAreaAction(
        public val context: Context,
        public val loggedInState: androidx.compose.runtime.MutableState<Boolean>
) : Lambda<Unit>(0), () -> Unit {
        /**
         * The login flag is read on every call. Logged-in users go to the Disoccupati area, all
         * others to LoginActivityV2.
         */
        public override fun invoke() {
                // Reading the state outside composition just takes its current value and
                // subscribes nothing to later changes.
                val value = loggedInState.value
                if (value) {
                        val intent = Intent(context, AreaDisoccupatiActivity::class.java)
                        context.startActivity(intent)
                } else {
                        // The login intent carries no extras, so nothing tells the login screen
                        // which area was asked for.
                        val clazz = LoginActivityV2::class.java
                        val intent = Intent(context, clazz)
                        context.startActivity(intent)
                }
        }
}
