/*
 * Only writes a log line under the fragment's logTag3: "errore 1" for mode 0, "segnalazione" for
 * any other mode; no navigation happens.
 */
package app.melbelor

import android.content.DialogInterface
import android.util.Log

class SimpleDialogClickHandler(
    @JvmField val fragment: TicketDetailFragment,
    @JvmField val mode: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (mode) {
            0 -> {
                Log.i(fragment.logTag3, "errore 1")
            }
            else -> {
                Log.i(fragment.logTag3, "segnalazione")
            }
        }
    }
}
