/*
 * Finishes the activity given at construction on a dialog click and logs under the fragment's TAG.
 * Cases 0, 1 and 2 log segnalazione, and any other caseIndex, negatives included, logs
 * errorService. No setResult is called, so no explicit result code is returned.
 */
package app.fenvefen.ui

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity
import it.inps.mobile.app.servizi.fenvefen.fragment.SchedaMinoreFragment

/**
 * Dialog click listener - sends report and finishes activity.
 */
class SchedaMinoreReportListener(
    val activity: FragmentActivity,
    val schedaFragment: SchedaMinoreFragment,
    val caseIndex: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (caseIndex) {
            0 -> {
                // finish does not stop this method, so the log line still executes.
                activity.finish()
                Log.i(schedaFragment.TAG, "segnalazione")
            }
            1 -> {
                activity.finish()
                Log.i(schedaFragment.TAG, "segnalazione")
            }
            2 -> {
                activity.finish()
                Log.i(schedaFragment.TAG, "segnalazione")
            }
            else -> {
                activity.finish()
                Log.i(schedaFragment.TAG, "errorService")
            }
        }
    }
}
