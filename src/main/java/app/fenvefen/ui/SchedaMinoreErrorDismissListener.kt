/*
 * Finishes the activity passed in at construction and logs under the fragment's TAG. Case 0 logs
 * segnalazione, and every other caseIndex logs erroreGenerico.
 */
package app.fenvefen.ui

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity
import it.inps.mobile.app.servizi.fenvefen.fragment.SchedaMinoreFragment

/**
 * Dialog dismiss listener - closes activity and logs.
 */
class SchedaMinoreErrorDismissListener(
    val activity: FragmentActivity,
    val schedaFragment: SchedaMinoreFragment,
    val caseIndex: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (caseIndex) {
            0 -> {
                // No setResult is called, so the caller gets whatever result was set earlier, or
                // the default.
                activity.finish()
                Log.i(schedaFragment.TAG, "segnalazione")
            }
            else -> {
                activity.finish()
                Log.i(schedaFragment.TAG, "erroreGenerico")
            }
        }
    }
}
