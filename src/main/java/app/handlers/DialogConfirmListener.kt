/*
 * Forwards the positive answer of a cancel dialog to the activity hosting the given fragment. A
 * host that is not an OnAvantiListener makes the click do nothing.
 */
package app.handlers

import android.content.DialogInterface
import app.melbelor.TicketDetailFragment3

/**
 * The "yes" of the booked-ticket screen's cancel question (kind 15): the host is told the ticket is
 * to be cancelled.
 */
class DialogConfirmListener(private val kind: Int, private val target: Any) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // A target of any other type throws ClassCastException here.
        val fragment = target as TicketDetailFragment3
        // The host activity is the fragment's listener (set in onAttach).
        (fragment.activity as? TicketDetailFragment3.OnAvantiListener)?.onTicketCancelled()
    }
}
