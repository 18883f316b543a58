package app.appointments

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity

/**
 * Every action value runs the same steps: it calls supportFragmentManager.popBackStack() on the activity, then logs
 * "errorService" under the fragment's tag.
 */
class ServiceErrorDialogListener(
    private val activity: FragmentActivity,
    private val fragment: TicketsFragment,
    private val action: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (action) {
            0 -> {
                this.activity.supportFragmentManager.popBackStack()
                Log.i(fragment.logTag, "errorService")
            }
            else -> {
                this.activity.supportFragmentManager.popBackStack()
                Log.i(fragment.logTag, "errorService")
            }
        }
    }
}
