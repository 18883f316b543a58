/*
 * Handles a dialog button by popping the top entry of the activity's fragment back stack and then
 * logging under the EsitoLineaInpsFragment's tag, with the text and log level picked by the code
 * given at construction.
 */
package app.esito.ui

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * Torna indietro nel back stack e scrive un messaggio di log
 */
class DismissErrorClickListener(
    val activity: FragmentActivity,
    val fragment: EsitoLineaInpsFragment,
    val code: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Every branch pops first and differs only in the log: 0 writes "errore 3" at error level,
        // 1 writes "erroreGenerico" at info level, and any other value writes "segnalazione" at
        // info level.
        when (code) {
            0 -> {
                closeDialog()
                Log.e(fragment.logTag, "errore 3")
            }
            1 -> {
                closeDialog()
                Log.i(fragment.logTag, "erroreGenerico")
            }
            else -> {
                closeDialog()
                Log.i(fragment.logTag, "segnalazione")
            }
        }
    }

    private fun closeDialog() {
        val fm: FragmentManager = activity.supportFragmentManager
        fm.popBackStack()
    }
}
