/*
 * Reacts to a dialog button for an EsitoLineaInpsFragment without touching the fragment back
 * stack.
 */
package app.esito.ui

import android.app.Activity
import android.content.DialogInterface
import android.util.Log

/**
 * Con codice 0 scrive un messaggio di log,
 * altrimenti chiude l'activity chiamante
 */
class ReportOrFinishClickListener(
    val fragment: EsitoLineaInpsFragment,
    val code: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (code) {
            // Code 0 leaves the activity running and only writes an error-level log entry.
            0 ->
                Log.e(fragment.logTag, "segnalazione")
            else -> {
                // A detached fragment has no activity, so the click then does nothing.
                val activity: Activity? = fragment.activity
                if (activity != null) {
                    activity.setResult(403)
                    activity.finish()
                }
            }
        }
    }
}
