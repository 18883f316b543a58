/*
 * Handles a click on an error dialog by closing the host activity and logging under the fragment's
 * logTag. The kind value picks only the log message.
 */
package app.fenvefen.ui

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity
import it.inps.mobile.app.servizi.fenvefen.fragment.AggiornaModalitaPagamentoFragment

class AggiornaModalitaErrorListener(
    val activity: FragmentActivity,
    val fragment: AggiornaModalitaPagamentoFragment,
    val kind: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Kind 0 logs "errorService"; 1, 2 and any other value log "erroreGenerico". The dialog
        // and which arguments are never read, so every button acts the same.
        when (kind) {
            0 -> {
                // finish() returns before the activity is destroyed, so the log call after it
                // still runs.
                activity.finish()
                Log.i(fragment.logTag, "errorService")
            }
            1 -> {
                activity.finish()
                Log.i(fragment.logTag, "erroreGenerico")
            }
            2 -> {
                activity.finish()
                Log.i(fragment.logTag, "erroreGenerico")
            }
            else -> {
                activity.finish()
                Log.i(fragment.logTag, "erroreGenerico")
            }
        }
    }
}
