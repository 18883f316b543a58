package androidx.activity

import android.view.View
import app.melbelor.RicercaSedeFragment

/**
 * The project's UI-thread action posted by RicercaSedeFragment's office lookup (kind 12): the
 * chosen entry is an INPS point, so the "save as preferred" and "search on map" buttons are hidden.
 */
class g_2(private val kind: Int, private val fragment: RicercaSedeFragment) : Runnable {
    override fun run() {
        val binding = fragment.binding ?: return
        binding.btnSalvaSedePreferita.visibility = View.GONE
        binding.btnCercaMappa.visibility = View.GONE
    }
}
