package androidx.activity

import android.view.View
import app.melbelor.RicercaSedeFragment

/**
 * The project's UI-thread action posted by RicercaSedeFragment's office lookup (kind 11): the
 * chosen entry is an office, so the "save as preferred" and "search on map" buttons are shown.
 */
class k_2(private val kind: Int, private val fragment: RicercaSedeFragment) : Runnable {
    override fun run() {
        val binding = fragment.binding ?: return
        binding.btnSalvaSedePreferita.visibility = View.VISIBLE
        binding.btnCercaMappa.visibility = View.VISIBLE
    }
}
