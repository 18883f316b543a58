/*
 * Ends the activity hosting an EsitoRicercaFragment when a dialog button is clicked, setting
 * result code 403 first so the caller receives it.
 */
package app.esito.ui

import android.app.Activity
import android.content.DialogInterface

/**
 * Chiude l'activity chiamante quando si clicca su un bottone
 */
class FinishOnErrorClickListener(
    val fragment: EsitoRicercaFragment,
    val code: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Both branches run identical steps, so the code value does not change the outcome; if the
        // fragment has no activity, nothing happens.
        when (code) {
            0 -> {
                val activity: Activity? = fragment.activity
                if (activity != null) {
                    activity.setResult(403)
                    activity.finish()
                }
            }
            else -> {
                val activity: Activity? = fragment.activity
                if (activity != null) {
                    activity.setResult(403)
                    activity.finish()
                }
            }
        }
    }
}
