/*
 * Closes a report dialog shown by CassettoSearchFragment back to the previous back-stack entry. It
 * uses the activity passed in rather than the fragment's own activity, so the pop does not depend
 * on the fragment still being attached.
 */
package app.appointments

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity

class ReportFragmentDialogListener(
    private val activity: FragmentActivity,
    private val fragment: CassettoSearchFragment,
    private val action: Int
) : DialogInterface.OnClickListener {

    /**
     * Every action value calls supportFragmentManager.popBackStack() on the activity and logs "segnalazione" under the
     * fragment's tag.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (action) {
            0 -> {
                this.activity.supportFragmentManager.popBackStack()
                Log.i(fragment.logTag, "segnalazione")
            }
            else -> {
                this.activity.supportFragmentManager.popBackStack()
                Log.i(fragment.logTag, "segnalazione")
            }
        }
    }
}
