/*
 * Click action for the Famiglia tile, built from a context and a shared login MutableState and
 * holding nothing else. Each run starts exactly one activity. Lambda(0) records that invoke takes
 * no arguments.
 */
package app.home.presentation

import android.content.Context
import android.content.Intent
import it.inps.mobile.app.home.activity.login.activity.LoginActivityV2
import it.inps.mobile.app.home.activity.temp.AreaFamigliaActivity
import kotlin.jvm.internal.Lambda

// Navigates to the Famiglia area: when the user is already logged in it opens
// [AreaFamigliaActivity], otherwise it prompts for login via [LoginActivityV2].
public class OpenFamigliaAreaAction(
        public val context: Context,
        public val loggedInState: androidx.compose.runtime.MutableState<Boolean>
) : Lambda<Unit>(0), () -> Unit {
        /**
         * The login flag is read at click time, not at construction, so a later login counts on
         * the next tap.
         */
        public override fun invoke() {
                val value = loggedInState.value
                if (value) {
                        // Explicit intent with no extras: AreaFamigliaActivity is started with
                        // only its class name.
                        val intent = Intent(context, AreaFamigliaActivity::class.java)
                        context.startActivity(intent)
                } else {
                        // Both branches start an activity from the captured context. Nothing is
                        // returned to this action.
                        val clazz = LoginActivityV2::class.java
                        // The login intent does not mention the Famiglia area, so nothing here
                        // carries the request over past the login screen.
                        val intent = Intent(context, clazz)
                        context.startActivity(intent)
                }
        }
}
