/*
 * Handles a dialog button press for AggiungiAllegatoFragment. The branch is picked by the
 * caseIndex given at construction, not by the button that was pressed.
 */
package app.fenvefen.ui

import android.content.DialogInterface
import android.util.Log
import it.inps.mobile.app.servizi.fenvefen.fragment.AggiungiAllegatoFragment

/**
 * Generic DialogInterface.OnClickListener wrapper.
 * Case 0 closes the activity with result 403, any other case logs a report.
 */
class AggiungiAllegatoClickListener(
    val aggiungiAllegatoFragment: AggiungiAllegatoFragment,
    val caseIndex: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // The which argument is never read, so every button of the dialog behaves the same way for
        // a given caseIndex.
        when (caseIndex) {
            0 -> {
                val activity = aggiungiAllegatoFragment.getActivity()
                // getActivity() returns null once the fragment is detached, and in that case the
                // click does nothing.
                if (activity != null) {
                    activity.setResult(403)
                    activity.finish()
                }
            }
            else -> {
                Log.i(aggiungiAllegatoFragment.TAG, "segnalazione")
            }
        }
    }
}
