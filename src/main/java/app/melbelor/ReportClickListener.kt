/*
 * Closes the screen behind a dialog: whichever button is pressed, the listener pops the activity's
 * fragment back stack and logs under the host's tag, and the action code only picks the log
 * message.
 */
package app.melbelor

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity

/**
 * The which index is ignored; actions 0 and 1 behave the same, and any other value takes the else
 * branch.
 */
class ReportClickListener(val fragment: FragmentActivity, val host: RicercaSedeFragment, val action: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (action) {
            0 -> {
                fragment.supportFragmentManager.popBackStack()
                Log.i(host.logTag, "segnalazione")
            }
            1 -> {
                fragment.supportFragmentManager.popBackStack()
                Log.i(host.logTag, "segnalazione")
            }
            else -> {
                fragment.supportFragmentManager.popBackStack()
                Log.i(host.logTag, "errore 1")
            }
        }
    }
}

/** Server report of the region and office lookups ("segnalazione"), generic error of the province lookup. */
typealias ErrorDialogRetryListener = ReportClickListener
