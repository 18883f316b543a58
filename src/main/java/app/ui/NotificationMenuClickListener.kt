/*
 * Opens the notification management screen when a menu item is clicked, and the type of owner is
 * picked by action. For action 0 the owner is cast to UtenteFragment, which starts the screen. For
 * any other value the owner is cast to MostraNotificaActivity, which finishes itself and then
 * starts it. Both paths return true, so the click counts as handled.
 */
package app.ui

import android.content.Intent
import android.view.MenuItem
import it.inps.mobile.app.notifiche.MostraNotificaActivity
import it.inps.mobile.app.servizi.gestionenotificheinps.activity.GestioneNotificheInpsActivity

class NotificationMenuClickListener(val action: Int, val owner: Any) :
    MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (action) {
            0 -> {
                val fragment = (owner as UtenteFragment)
                fragment.startActivity(
                    Intent(
                        fragment.activity,
                        GestioneNotificheInpsActivity::class.java
                    )
                )
                return true
            }
        }
        val activity = (owner as MostraNotificaActivity)
        activity.finish()
        activity.startActivity(
            Intent(
                activity,
                GestioneNotificheInpsActivity::class.java
            )
        )
        return true
    }

}
