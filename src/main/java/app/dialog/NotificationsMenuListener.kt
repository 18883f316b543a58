/*
 * Menu listener that opens the notification settings screen; kind 0 expects context to be the main
 * activity and starts the screen plainly, while any other kind expects a UtenteFragment and starts
 * it for a result.
 */
package app.dialog

import android.content.Intent
import android.view.MenuItem

import app.ui.UtenteFragment

import it.inps.mobile.app.home.activity.NextMainActivity
import it.inps.mobile.app.servizi.gestionenotificheinps.activity.GestioneNotificheInpsActivity

class NotificationsMenuListener(
    private val kind: Int,
    private val context: Any
) : MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (kind) {
            0 -> {
                val mainActivity = context as NextMainActivity
                val intent = Intent(mainActivity, GestioneNotificheInpsActivity::class.java)
                mainActivity.startActivity(intent)
                return true
            }

            else -> {
                // A context of the wrong type for its kind throws ClassCastException at one of
                // these casts; both branches return true, consuming the click.
                val utenteFragment = context as UtenteFragment
                val intent = Intent(
                    utenteFragment.activity,
                    GestioneNotificheInpsActivity::class.java
                )
                utenteFragment.startActivityForResult(intent, 199)
                return true
            }
        }
    }
}
