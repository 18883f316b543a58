/*
 * Dismisses the notice that called it; a null dialog reference leaves it nothing to do.
 */
package app.melbelor

import android.content.DialogInterface

/** Ok of the "turn already passed" notice on the ticket detail: closes the notice. */
class TicketDialogListener(private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
