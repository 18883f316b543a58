/*
 * A dialog button handler that forwards any click to the fragment's listener as onTicketCancelled;
 * when the fragment has no listener, the click does nothing.
 */
package melbelor

import android.content.DialogInterface
import app.melbelor.MelbelorSedeFragment

/**
 * "Le mie prenotazioni" of the notice that the window is already booked today (anno730.ClickHandler
 * kind 10): the booking is given up and the host goes back to the user's bookings.
 */
class OnAvantiListener(private val fragment: MelbelorSedeFragment, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.listener?.onTicketCancelled()
    }
}
