/*
 * Pops the top entry of the activity's fragment back stack when a dialog button is clicked, then
 * logs an info message under the EsitoLineaInpsFragment's tag.
 */
package app.esito.ui

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * Torna indietro nel back stack senza chiudere l'activity
 */
class DismissServiceErrorClickListener(
    val activity: FragmentActivity,
    val fragment: EsitoLineaInpsFragment,
    val code: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Code 0 logs "errorService", while any other code, negatives included, logs
        // "erroreGenerico"; the pop happens in both cases.
        when (code) {
            0 -> {
                closeDialog()
                Log.i(fragment.logTag, "errorService")
            }
            else -> {
                closeDialog()
                Log.i(fragment.logTag, "erroreGenerico")
            }
        }
    }

    private fun closeDialog() {
        val fm: FragmentManager = activity.supportFragmentManager
        fm.popBackStack()
    }
}
