/*
 * Handles a dialog button for a TorvoLiaFragment by either popping the activity's fragment back
 * stack or finishing the activity, logging "errorService" at info level in both cases.
 */
package app.esito.ui

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * Con codice 0 torna indietro nel back stack, altrimenti chiude l'activity
 */
class ServiceErrorFinishClickListener(
    val activity: FragmentActivity,
    val fragment: TorvoLiaFragment,
    val code: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (code) {
            0 -> {
                // Code 0 keeps the activity open and queues the removal of one back stack entry.
                closeDialog()
                Log.i(fragment.logTag, "errorService")
            }
            else -> {
                // Other codes finish without calling setResult, so the caller gets the default
                // result rather than the 403 used by the finish listeners.
                activity.finish()
                Log.i(fragment.logTag, "errorService")
            }
        }
    }

    private fun closeDialog() {
        val fm: FragmentManager = activity.supportFragmentManager
        fm.popBackStack()
    }
}
