/*
 * Dialog click handler that only logs a fixed message under the TAG of the given
 * TicketDetailFragment2.
 */
package app.melbelor

import android.content.DialogInterface
import android.util.Log

class ReportLogClickListener(val ticketDetailFragment: TicketDetailFragment2) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, p1: Int) {
        Log.i(this.ticketDetailFragment.TAG, "segnalazione")
    }
}
