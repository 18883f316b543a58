package app.ui

import android.view.View

/**
 * Listener per i click sui menu principali nel fragment utente.
 * Gestisce la navigazione verso varie sezioni del menu principale.
 */
class FragmentClickListener(
    private val fragment: UtenteFragment,
    private val index: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Index 0 requests logout. Index 1 opens the family section with the notification count.
        // Any other index opens news detail 1.
        when (index) {
            0 -> {
                fragment.listener?.onLogoutRequested()
            }
            1 -> {
                fragment.openNextMain(fragment.notificationCount, "KEY_UTENTE_FAMIGLIA")
            }
            else -> {
                fragment.openNewsDetail(1)
            }
        }
    }
}
