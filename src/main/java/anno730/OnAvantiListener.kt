package anno730

import android.content.DialogInterface
import app.melbelor.MelbelorSedeFragment

/**
 * "Le mie prenotazioni" of the already-booked dialog (anno730.ClickHandler kind 10): the host
 * leaves the booking for the list of the user's tickets, as the desk detail's same dialog does.
 * kind tells the dialogs apart and changes nothing here.
 */
class OnAvantiListener(private val fragment: MelbelorSedeFragment, private val kind: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.listener?.onTicketCancelled()
    }
}
