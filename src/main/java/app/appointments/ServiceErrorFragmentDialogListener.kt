package app.appointments

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity

class ServiceErrorFragmentDialogListener(
    private val activity: FragmentActivity,
    private val fragment: CassettoSearchFragment,
    private val action: Int
) : DialogInterface.OnClickListener {

    /**
     * Both branches do the same thing: they call supportFragmentManager.popBackStack() on the activity, then log "errorService"
     * under the fragment's tag.
     */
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
