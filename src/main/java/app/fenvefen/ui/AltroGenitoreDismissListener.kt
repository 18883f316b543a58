/*
 * Closes the host activity of DettaglioDomandaAltroGenitoreFragment with result code 403 when a
 * dialog button is pressed. Cases 0, 1 and 2 and the else branch run identical steps. Neither
 * caseIndex nor the pressed button changes the outcome.
 */
package app.fenvefen.ui

import android.content.DialogInterface
import it.inps.mobile.app.servizi.fenvefen.fragment.DettaglioDomandaAltroGenitoreFragment

/**
 * Dialog dismiss listener - closes activity with result 403.
 */
class AltroGenitoreDismissListener(
    val altroGenitoreFragment: DettaglioDomandaAltroGenitoreFragment,
    val caseIndex: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (caseIndex) {
            0 -> {
                // The activity is looked up at click time, not at construction. A detached
                // fragment therefore yields null, and the click is skipped.
                val activity = altroGenitoreFragment.getActivity()
                if (activity != null) {
                    activity.setResult(403)
                    // setResult has to run before finish for the caller to receive 403 instead of
                    // the default result.
                    activity.finish()
                }
            }
            1 -> {
                val activity = altroGenitoreFragment.getActivity()
                if (activity != null) {
                    activity.setResult(403)
                    activity.finish()
                }
            }
            2 -> {
                val activity = altroGenitoreFragment.getActivity()
                if (activity != null) {
                    activity.setResult(403)
                    activity.finish()
                }
            }
            else -> {
                // Any caseIndex outside 0 to 2, negatives included, lands here with the same
                // effect.
                val activity = altroGenitoreFragment.getActivity()
                if (activity != null) {
                    activity.setResult(403)
                    activity.finish()
                }
            }
        }
    }
}
