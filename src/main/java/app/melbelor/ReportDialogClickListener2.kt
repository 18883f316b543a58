/*
 * Dialog click handler chosen by its construction index: 0 reports onTicketCancelled to the
 * fragment's listener when one is set, and every other index only logs a fixed message.
 */
package app.melbelor

import android.content.DialogInterface
import android.util.Log

class ReportDialogClickListener2(val activity: MelbelorSedeFragment, val index: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (index) {
            0 -> {
                val listener = activity.listener
                if (listener != null) listener.onTicketCancelled()
            }

            else -> Log.i(activity.tag, "segnalazione")
        }
    }
}
