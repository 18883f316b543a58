/*
 * Pops one entry of the activity's fragment back stack when a dialog button is clicked, then logs
 * "segnalazione" at info level under the TorvoLiaFragment's tag.
 */
package app.esito.ui

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * Torna indietro nel back stack e scrive un messaggio di log
 */
class SegnalazioneDismissListener(
    val activity: FragmentActivity,
    val fragment: TorvoLiaFragment,
    val code: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Code 0 and all other codes behave the same way, so the code only exists as a constructor
        // argument.
        when (code) {
            0 -> {
                closeDialog()
                Log.i(fragment.logTag, "segnalazione")
            }
            else -> {
                closeDialog()
                Log.i(fragment.logTag, "segnalazione")
            }
        }
    }

    /**
     * popBackStack is asynchronous, so the fragment is still on screen when the log line is
     * written.
     */
    private fun closeDialog() {
        val fm: FragmentManager = activity.supportFragmentManager
        fm.popBackStack()
    }
}
