/*
 * Ends the host activity of SchedaMinoreFragment with result code 403 when a dialog button is
 * pressed. Case 0, case 1 and the else branch are identical, so caseIndex and the pressed button
 * leave the outcome unchanged.
 */
package app.fenvefen.ui

import android.content.DialogInterface
import it.inps.mobile.app.servizi.fenvefen.fragment.SchedaMinoreFragment

/**
 * Dialog dismiss listener - closes activity with result 403.
 */
class SchedaMinoreDismissListener(
    val schedaFragment: SchedaMinoreFragment,
    val caseIndex: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (caseIndex) {
            0 -> {
                // This is null once the fragment is detached, and the click then has no effect.
                val activity = schedaFragment.getActivity()
                if (activity != null) {
                    // The result is set before finish so that the caller sees 403.
                    activity.setResult(403)
                    activity.finish()
                }
            }
            1 -> {
                val activity = schedaFragment.getActivity()
                if (activity != null) {
                    activity.setResult(403)
                    activity.finish()
                }
            }
            else -> {
                val activity = schedaFragment.getActivity()
                if (activity != null) {
                    activity.setResult(403)
                    activity.finish()
                }
            }
        }
    }
}
