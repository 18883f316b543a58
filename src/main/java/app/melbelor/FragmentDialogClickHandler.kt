/*
 * Serves two dialog outcomes of the ticket detail screen: mode 0 pops one back-stack entry and
 * logs "segnalazione", while any other mode finishes the activity and logs "errore 1", both under
 * logTag3.
 */
package app.melbelor

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity

class FragmentDialogClickHandler(
    @JvmField val activity: FragmentActivity,
    @JvmField val fragment: TicketDetailFragment,
    @JvmField val mode: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (mode) {
            0 -> {
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.logTag3, "segnalazione")
            }
            else -> {
                // Closes the whole activity, not just the top entry.
                activity.finish()
                Log.i(fragment.logTag3, "errore 1")
            }
        }
    }
}
