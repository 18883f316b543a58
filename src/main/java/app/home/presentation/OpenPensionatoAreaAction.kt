/*
 * Click action for the Pensionato tile, keeping only a context and a shared login MutableState.
 * Every run starts exactly one activity, picked by the flag. The 0 passed to Lambda is invoke's
 * arity.
 */
package app.home.presentation

import android.content.Context
import android.content.Intent
import it.inps.mobile.app.home.activity.login.activity.LoginActivityV2
import it.inps.mobile.app.home.activity.temp.AreaPensionatoActivity
import kotlin.jvm.internal.Lambda

// Navigates to the Pensionato area: when the user is already logged in it opens
// [AreaPensionatoActivity], otherwise it prompts for login via [LoginActivityV2].
public class OpenPensionatoAreaAction(
        public val context: Context,
        public val loggedInState: androidx.compose.runtime.MutableState<Boolean>
) : Lambda<Unit>(0), () -> Unit {
        /**
         * Login is checked on each tap, so the same action switches target once the flag changes.
         */
        public override fun invoke() {
                val value = loggedInState.value
                if (value) {
                        val intent = Intent(context, AreaPensionatoActivity::class.java)
                        // Only the class is set on the intent, and no extras tell the activity
                        // where it was opened from.
                        context.startActivity(intent)
                } else {
                        // When not logged in, the login screen opens instead of the Pensionato
                        // area.
                        val clazz = LoginActivityV2::class.java
                        // The login intent names no target, so the Pensionato request is not
                        // carried past the login screen.
                        val intent = Intent(context, clazz)
                        context.startActivity(intent)
                }
        }
}
