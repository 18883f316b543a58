/*
 * Closes a report detail screen from an error dialog: any button press pops the activity's
 * fragment back stack and logs an info line under the fragment's tag.
 */
package app.notifications

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity

class ErrorDialogClickListener(private val activity: FragmentActivity,
                               private val fragment: DettaglioRapportoFragment,
                               private val action: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Only the log text differs: action 0 logs "errorService", while 1 and every other code
        // log "erroreGenerico"; the dialog and which arguments are ignored.
        when (action) {
            0 -> {
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.tag, "errorService")
            }
            1 -> {
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.tag, "erroreGenerico")
            }
            else -> {
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.tag, "erroreGenerico")
            }
        }
    }
}
