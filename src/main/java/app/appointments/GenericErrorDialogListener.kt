/*
 * Handles a dialog button used with TicketsFragment. It pops the host activity's fragment back
 * stack and, under the fragment's logTag, logs which kind of error was acknowledged, with the
 * message chosen by the action code.
 */
package app.appointments

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity

class GenericErrorDialogListener(
    private val activity: FragmentActivity,
    private val fragment: TicketsFragment,
    private val action: Int
) : DialogInterface.OnClickListener {

    /**
     * Action 0 logs "erroreGenerico" and any other value logs "errorService". Both first call
     * supportFragmentManager.popBackStack() on the activity.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (action) {
            0 -> {
                // popBackStack only queues the pop, so the log line is written before the pop
                // takes effect.
                this.activity.supportFragmentManager.popBackStack()
                Log.i(fragment.logTag, "erroreGenerico")
            }
            else -> {
                this.activity.supportFragmentManager.popBackStack()
                Log.i(fragment.logTag, "errorService")
            }
        }
    }
}
