/*
 * Dialog button handler tied to an InserisciRichiestaFragment, whose logTag it uses for its log
 * entry. It ignores which dialog and which button were clicked, and the mode passed at
 * construction only selects between two branches.
 */
package app.esito.ui

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity

class SegnalazioneClickListener(
    val host: FragmentActivity,
    val owner: InserisciRichiestaFragment, // Fragment
    val mode: Int,
) : DialogInterface.OnClickListener {
    /**
     * Both modes call host.supportFragmentManager.popBackStack() and log "segnalazione", so mode does not change the outcome.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            0 -> {
                host.supportFragmentManager.popBackStack()
                Log.i(owner.logTag, "segnalazione")
            }
            else -> {
                val defaultCode = InserisciRichiestaFragment.DEFAULT_CODE
                host.supportFragmentManager.popBackStack()
                Log.i(owner.logTag, "segnalazione")
            }
        }
    }
}
