/*
 * Handles a dialog button used with TicketsFragment. It goes back to the previous back-stack entry
 * and records, under the fragment's logTag, whether a report or a generic error was acknowledged.
 */
package app.appointments

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity

class ReportDialogListener(
    private val activity: FragmentActivity,
    private val fragment: TicketsFragment,
    private val action: Int
) : DialogInterface.OnClickListener {

    /**
     * Actions 0 and 1 log "segnalazione", and every other value logs "erroreGenerico". All of them
     * first call supportFragmentManager.popBackStack() on the activity.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (action) {
            0 -> {
                // The pop is queued rather than run at once, so the fragment's logTag can still be
                // read on the next line.
                this.activity.supportFragmentManager.popBackStack()
                Log.i(fragment.logTag, "segnalazione")
            }
            1 -> {
                this.activity.supportFragmentManager.popBackStack()
                Log.i(fragment.logTag, "segnalazione")
            }
            else -> {
                this.activity.supportFragmentManager.popBackStack()
                Log.i(fragment.logTag, "erroreGenerico")
            }
        }
    }
}
