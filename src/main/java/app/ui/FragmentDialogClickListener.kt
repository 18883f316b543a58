/*
 * Ignores the dialog and the button index. Kind 0 logs errore 1, and any other kind logs
 * segnalazione.
 */
package app.ui

import android.content.DialogInterface
import android.util.Log

/**
 * The OK of the worker area's report (Segnalazione) dialog: the screen is left (back stack popped)
 * while the fragment is attached, and the report is logged with its tag.
 */
class FragmentDialogClickListener(private val fragment: AreaLavoratoreFragment, private val kind: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // popBackStack only enqueues the pop. With no activity it is skipped, but the log still
        // runs.
        fragment.activity?.supportFragmentManager?.popBackStack()
        Log.i(fragment.logTag, if (kind == 0) "errore 1" else "segnalazione")
    }
}
