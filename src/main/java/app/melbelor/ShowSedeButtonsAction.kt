/*
 * Shows the two office buttons when run; if the fragment's binding is null, it returns without
 * touching anything.
 */
package app.melbelor

import android.view.View

/**
 * The UI-thread action posted by RicercaSedeFragment's office lookup: the
 * chosen entry is an office, so the "save as preferred" and "search on map" buttons are shown.
 */
class ShowSedeButtonsAction(private val fragment: RicercaSedeFragment) : Runnable {
    override fun run() {
        val binding = fragment.binding ?: return
        binding.btnSalvaSedePreferita.visibility = View.VISIBLE
        binding.btnCercaMappa.visibility = View.VISIBLE
    }
}
