package app.home.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent
import it.inps.mobile.app.home.activity.login.activity.LoginActivityV2
import it.inps.mobile.app.model.Servizio
import kotlin.jvm.internal.Lambda

// Opens the service; when the clicked service requires authentication and the
// user is not authenticated, it asks for login instead.
public class ServizioClickAction(
        public val servizio: Servizio,
        public val context: Context,
        public val authState: n0.f1_2<Boolean>
) : Lambda<Unit>(1), (Servizio) -> Unit {
        /**
         * The login check reads isAuthRequired from the argument. Navigation always uses the
         * captured servizio.
         */
        public override fun invoke(it: Servizio) {
                val authRequired = it.isAuthRequired
                if (authRequired) {
                        val value = isAuthenticated(authState)
                        if (value) {
                                val navigator = androidx.fragment.app.a1_2()
                                // The cast requires context to be an Activity. Any other Context
                                // throws ClassCastException.
                                navigator.G(servizio, context as Activity, "", 0)
                        } else {
                                val clazz = LoginActivityV2::class.java
                                val intent = Intent(context, clazz)
                                context.startActivity(intent)
                        }
                } else {
                        // Services without isAuthRequired open whatever authState holds.
                        val navigator = androidx.fragment.app.a1_2()
                        navigator.G(servizio, context as Activity, "", 0)
                }
        }
}
