/*
 * Closes the activity and logs under the fragment's logTag on any dialog click. Kind 0 logs
 * "errorService" and any other value logs "erroreGenerico".
 */
package app.fenvefen.ui

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity
import it.inps.mobile.app.servizi.fenvefen.fragment.SimulazioneFragment

class SimulazioneErrorListener(
    val activity: FragmentActivity,
    val fragment: SimulazioneFragment,
    val kind: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                // finish() returns before the activity is destroyed, so the log call after it
                // still runs with the fragment's tag.
                activity.finish()
                Log.i(fragment.logTag, "errorService")
            }
            else -> {
                activity.finish()
                Log.i(fragment.logTag, "erroreGenerico")
            }
        }
    }
}
