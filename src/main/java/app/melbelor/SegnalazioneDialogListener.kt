/*
 * Pops the activity's back stack to leave the ticket detail, then logs an info line tagged with
 * the fragment's class name; without an activity, only the log runs.
 */
package app.melbelor

import android.content.DialogInterface
import android.util.Log

/** Ok of the ticket detail's server-report dialog: goes back from the detail. */
class SegnalazioneDialogListener(private val fragment: TicketDetailFragment2) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.activity?.supportFragmentManager?.popBackStack()
        Log.i(TicketDetailFragment2::class.java.simpleName, "segnalazione")
    }
}
