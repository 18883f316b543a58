package app.ui

import android.view.View

/**
 * Shared view-click listener; `kind` selects the value passed to the host fragment.
 */
class ViewClickDispatcher(
    private val host: UtenteFragment,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                // Kind 0 passes "KEY_UTENTE_LAVORATORE", and every other kind passes an empty
                // string.
                host.openNextMain(host.notificationCount, "KEY_UTENTE_LAVORATORE")
            }
            else -> {
                host.openNextMain(host.notificationCount, "")
            }
        }
    }
}
