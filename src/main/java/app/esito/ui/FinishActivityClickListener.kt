/*
 * Clicking the dialog button sets result code 403 on the fragment's activity and finishes it; a
 * detached fragment makes the click do nothing.
 */
package app.esito.ui

import android.app.Activity
import android.content.DialogInterface

/**
 * Chiude l'activity chiamante quando si clicca su un bottone
 */
class FinishActivityClickListener(
    val fragment: EsitoLineaInpsFragment
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        val activity: Activity? = fragment.activity
        if (activity != null) {
            activity.setResult(403)
            activity.finish()
        }
    }
}
