package app.melbelor

import android.content.DialogInterface

/**
 * Notifies the listener of the [InfoSportelliSlotFragment], if any, when the dialog button is clicked.
 */
class DismissClickListener(private val fragment: InfoSportelliSlotFragment) :
    DialogInterface.OnClickListener {
    /**
     * whichButton is ignored; nothing happens when no listener is set.
     */
    override fun onClick(dialog: DialogInterface, whichButton: Int) {
        fragment.listener?.onTicketCancelled()
    }
}
