/*
 * Finishes the given activity and logs an info message under the fragment's TAG; every kind value
 * does the same thing.
 */
package selrilio

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity

class ReportClickListener(private val activity: FragmentActivity, private val fragment: CipFeedbackFragment, private val kind: Int): DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when(kind){
            0 -> {
                // finish() only schedules the close, so the log call after it still runs.
                activity.finish()
                Log.i(fragment.TAG, "segnalazione")
            }

            else -> {
                activity.finish()
                Log.i(fragment.TAG, "segnalazione")
            }
        }
    }

}
