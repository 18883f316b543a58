/*
 * Ignores the dialog and which button was pressed. It pops the activity's back stack once and then
 * logs under the fragment's tag.
 */
package app.ui

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity

/**
 * The OK of the pensioner area's error dialogs: the dialog's screen is left (back stack popped)
 * and the error is logged with the fragment's tag; kind 0 logs a failed request, any other kind a
 * report from the server.
 */
class ClickListener(
    private val activity: FragmentActivity,
    private val fragment: AreaPensionatoFragment,
    private val kind: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // popBackStack only enqueues the pop, so the log line runs before the screen actually
        // changes.
        activity.supportFragmentManager.popBackStack()
        Log.i(fragment.logTag, if (kind == 0) "errore 1" else "segnalazione")
    }
}
