/*
 * Dispatches on kind, which is fixed at construction, each time the view is clicked.
 */
package service

import android.view.View
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.notifiche.MostraNotificaActivity

/**
 * The "go to the service" button of a notification opened from a deep link: kind 0 starts
 * [servizio] from [activity] (through the login first when the service needs it).
 */
class ServiceClickListener(
    private val activity: MostraNotificaActivity,
    private val kind: Int,
    private val servizio: Servizio
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The when has no else branch, so a click with any kind other than 0 does nothing.
        when (kind) {
            0 -> activity.startServizio(servizio)
        }
    }
}
