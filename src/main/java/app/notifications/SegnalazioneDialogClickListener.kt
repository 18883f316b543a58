/*
 * Dialog button handler for a report detail screen that pops the activity's fragment back stack on
 * any press and logs which kind of message was shown.
 */
package app.notifications

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity

class SegnalazioneDialogClickListener(private val activity: FragmentActivity,
                                      private val fragment: DettaglioRapportoFragment,
                                      private val action: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Action 0 logs "erroreGenerico" and every other code logs "segnalazione"; the pressed
        // button is ignored.
        when (action) {
            0 -> {
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.tag, "erroreGenerico")
            }
            else -> {
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.tag, "segnalazione")
            }
        }
    }
}
