/*
 * Dialog button handler that, whatever code it was built with, tells the fragment's listener, if
 * one is set, that the ticket was cancelled.
 */
package app.melbelor

import android.content.DialogInterface

class DialogClickListener2(private val fragment: MelbelorSedeDettaglioFragment, private val code: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when(code) {
            0-> fragment.listener?.onTicketCancelled()
            else-> fragment.listener?.onTicketCancelled()
        }
    }
}
