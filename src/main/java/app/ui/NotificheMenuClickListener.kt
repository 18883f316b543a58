/*
 * Handles a menu item click in one of two ways, chosen by type. With type 0 the target must be a
 * UtenteFragment, which opens GestioneNotificheInpsActivity from its host activity. Any other type
 * needs a MostraNotificheInpsActivity target, which finishes itself and then opens the same
 * screen. A target that does not match its type makes the cast throw ClassCastException. Both
 * branches return true to consume the click.
 */
package app.ui

import android.content.Intent
import android.view.MenuItem
import it.inps.mobile.app.servizi.gestionenotificheinps.activity.GestioneNotificheInpsActivity
import it.inps.mobile.app.servizi.gestionenotificheinps.activity.MostraNotificheInpsActivity

class NotificheMenuClickListener(private val type: Int, private val target: Any) :
    MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (type) {
            0 -> {
                val handler: UtenteFragment = this.target as UtenteFragment
                handler.startActivity(
                    Intent(
                        handler.activity, GestioneNotificheInpsActivity::class.java
                    )
                )
                return true
            }
            else -> {
                val handler: MostraNotificheInpsActivity = this.target as MostraNotificheInpsActivity
                handler.finish()
                handler.startActivity(
                    Intent(
                        handler, GestioneNotificheInpsActivity::class.java
                    )
                )
                return true
            }
        }
    }
}
