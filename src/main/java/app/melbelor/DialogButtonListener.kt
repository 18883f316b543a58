/*
 * Handles a dialog button press for a SlotBookingFragment: action 0 starts the fragment's
 * CancelSlotTask and keeps it in asyncTask, while any other action removes the current ticket and
 * tells the listener.
 */
package app.melbelor

import android.content.DialogInterface

class DialogButtonListener (private val fragment: SlotBookingFragment, private val action: Int) : DialogInterface.OnClickListener {
    override fun onClick(
        dialog: DialogInterface,
        which: Int
    ) {
        when (action) {
            0 -> fragment.asyncTask = fragment.CancelSlotTask().execute()
            else -> {
                fragment.removeTicket(fragment.ticket!!)
                fragment.listener?.onTicketCancelled()
            }
        }
    }


}
