/*
 * Click handler for a service row: it either launches the captured servizio through
 * ServizioLauncher or sends the user to LoginActivityV2. Only services needing authentication look
 * at authState. The login intent carries no extras, so the chosen service is not reopened from
 * here after login.
 */
package app.home.presentation

import it.inps.mobile.app.home.ServizioLauncher

import android.app.Activity
import android.content.Context
import android.content.Intent
import it.inps.mobile.app.home.activity.login.activity.LoginActivityV2
import it.inps.mobile.app.model.Servizio

// Opens the service; when the clicked service requires authentication and the
// user is not authenticated, it asks for login instead.
public class ServizioClickAction(
        public val servizio: Servizio,
        public val context: Context,
        public val authState: androidx.compose.runtime.MutableState<Boolean>
) : (Servizio) -> Unit {
        /**
         * The login check reads isAuthRequired from the argument. Navigation always uses the
         * captured servizio.
         */
        public override fun invoke(it: Servizio) {
                val authRequired = it.isAuthRequired
                if (authRequired) {
                        // Read at tap time, so a login completed after the row was composed is
                        // already seen.
                        val value = authState.value
                        if (value) {
                                // A new ServizioLauncher is created per tap, and apriServizio
                                // always receives an empty string and 0 as its last two arguments
                                // from this action.
                                val navigator = ServizioLauncher()
                                // The cast requires context to be an Activity. Any other Context
                                // throws ClassCastException.
                                navigator.apriServizio(servizio, context as Activity, "", 0)
                        } else {
                                val clazz = LoginActivityV2::class.java
                                val intent = Intent(context, clazz)
                                context.startActivity(intent)
                        }
                } else {
                        // Services without isAuthRequired open whatever authState holds.
                        val navigator = ServizioLauncher()
                        navigator.apriServizio(servizio, context as Activity, "", 0)
                }
        }
}
