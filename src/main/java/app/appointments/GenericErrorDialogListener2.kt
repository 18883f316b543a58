/*
 * Used as a dialog button listener that closes the current fragment by popping the given
 * activity's back stack.
 */
package app.appointments

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity

/**
 * Both branches call popBackStack(). They differ only in the log message, "erroreGenerico" or "segnalazione".
 */
class GenericErrorDialogListener2(
  private val activity: FragmentActivity,
  private val fragment: CassettoPrevidenzialeRispondiFragment,
  private val mode: Int
) : DialogInterface.OnClickListener {
    /**
     * The dialog and which arguments are ignored.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {

        when (mode) {
            0 -> {
                // popBackStack is asynchronous, so the log line runs before the fragment is
                // actually removed.
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.TAG, "erroreGenerico")

            }
            else -> {
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.TAG, "segnalazione")
            }
        }
    }

}
