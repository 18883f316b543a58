/*
 * Finishes the activity passed in at construction on a dialog click, then logs under the
 * fragment's TAG. Cases 0 and 1 log erroreGenerico, and any other caseIndex logs errorService. No
 * result code is set.
 */
package app.fenvefen.ui

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity
import it.inps.mobile.app.servizi.fenvefen.fragment.SchedaMinoreFragment

/**
 * Dialog click listener - closes activity and logs error.
 */
class SchedaMinoreErrorListener(
    val activity: FragmentActivity,
    val schedaFragment: SchedaMinoreFragment,
    val caseIndex: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (caseIndex) {
            0 -> {
                // finish only schedules the activity's teardown, so the log call after it still
                // runs.
                activity.finish()
                Log.i(schedaFragment.TAG, "erroreGenerico")
            }
            1 -> {
                activity.finish()
                Log.i(schedaFragment.TAG, "erroreGenerico")
            }
            else -> {
                activity.finish()
                Log.i(schedaFragment.TAG, "errorService")
            }
        }
    }
}
