package app.appointments

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity

/**
 * Mode 0 finishes the whole activity. The other modes keep the activity and call popBackStack() on its
 * fragment manager. Modes 0 and 1 log "errorService"; the rest log "erroreGenerico".
 */
class ErrorDialogListener2 (
        private val activity: FragmentActivity,
        private val fragment: CassettoPrevidenzialeRispondiFragment, private val mode: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {

        when (mode) {
            0 -> {
                activity.finish()
                Log.i(fragment.TAG, "errorService")

            }
            1 -> {
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.TAG, "errorService")

            }
            2 -> {
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.TAG, "erroreGenerico")
            }
            else -> {
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.TAG, "erroreGenerico")
            }
        }
    }

}
