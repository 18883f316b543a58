/*
 * Branches only on kind when the button is pressed and logs under the fragment's log tag. The
 * dialog and the button index are ignored.
 */
package app.solrilix

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity

/**
 * OK of the SolriLix menu's error dialogs: kind 1 (the certificates could not be loaded) closes
 * the service; kind 0 (a download failed) leaves the menu open.
 */
class ErrorDialogListener(
    private val activity: FragmentActivity,
    private val fragment: SolriLixFragment2,
    private val kind: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Any kind other than 1, not only 0, takes the logging-only branch.
        when (kind) {
            1 -> {
                // finish only asks for the activity to end, so the log line after it still runs.
                activity.finish()
                Log.i(fragment.logTag, "errore 1")
            }
            else -> Log.i(fragment.logTag, "errore 3")
        }
    }
}
