/*
 * Handles clicks on the error dialogs of one fragment: every mode pops the activity's back stack
 * and then logs under the fragment's tag. Modes 0 and 1 log "errore 1", and any other mode logs
 * "segnalazione".
 */
package app.melbelor

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity

class ErrorDialogClickHandler(
    @JvmField val activity: FragmentActivity,
    @JvmField val fragment: RicercaSedeFragment,
    @JvmField val mode: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Modes 0 and 1 run identical steps.
        when (mode) {
            0 -> {
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.tag, "errore 1")
            }
            1 -> {
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.tag, "errore 1")
            }
            else -> {
                // The pop is asynchronous, so the fragment is still attached when its tag is read
                // for the log.
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.tag, "segnalazione")
            }
        }
    }
}

/** Generic error of the region and office lookups ("errore 1"), report of the province lookup. */
typealias ErrorDialogListener3 = ErrorDialogClickHandler
