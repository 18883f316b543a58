/*
 * Answers a dialog button by popping the activity's back stack and logging an error under the
 * fragment's tag.
 */
package app.ui

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity as w_2

class ErrorDialogClickListener(
    val activity: w_2,
    val fragment: AreaPensionatoFragment,
    val mode: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Both branches pop first. Only the log text differs, so every mode other than 0 acts like
        // 1.
        when (mode) {
            0 -> {
                activity.supportFragmentManager.popBackStack()
                Log.e(fragment.logTag, "errore 3")
            }
            else -> {
                activity.supportFragmentManager.popBackStack()
                Log.e(fragment.logTag, "errore 1")
            }
        }
    }
}
