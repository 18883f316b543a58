/*
 * Tap action that starts the notification management activity from the given context and holds no
 * other state.
 */
package app.home.presentation

import android.content.Context
import android.content.Intent
import it.inps.mobile.app.servizi.gestionenotificheinps.activity.GestioneNotificheInpsActivity

class NotificationsNavigator(private val context: Context) : () -> Unit {
    override fun invoke() {
        context.startActivity(Intent(context, GestioneNotificheInpsActivity::class.java))
    }

}
