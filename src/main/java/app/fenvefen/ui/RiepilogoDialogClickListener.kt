/*
 * Handles a dialog click on the summary screen, choosing its action from kind rather than from
 * which button was pressed.
 */
package app.fenvefen.ui

import android.content.DialogInterface
import it.inps.mobile.app.servizi.fenvefen.fragment.RiepilogoFragment

internal class RiepilogoDialogClickListener(
    private val fragment: RiepilogoFragment,
    private val kind: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Kind 0 ends the activity with result 403 if attached; any other kind starts SubmitTask.
        when (kind) {
            0 -> fragment.activity?.let {
                it.setResult(403)
                it.finish()
            }
            else -> fragment.task = fragment.SubmitTask()
                .execute()
        }
    }
}
