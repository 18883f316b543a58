/*
 * Dialog button listener that finishes the activity for any code. The code only picks the log line
 * under the fragment's logTag: an info "segnalazione" for 0 and a debug "errore 3" otherwise.
 */
package app.solrilix

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity

class FinishActivityClickListener(
    private val activity: FragmentActivity,
    private val fragment: SolriLixFragment2,
    private val code: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when(code) {
            0 -> {
                activity.finish()

                Log.i(fragment.logTag, "segnalazione")
            }

            else -> {
                activity.finish()

                Log.d(fragment.logTag, "errore 3")
            }

        }
    }

}
