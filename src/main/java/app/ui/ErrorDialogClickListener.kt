package app.ui

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.w_2

class ErrorDialogClickListener(
    val activity: w_2,
    val fragment: AreaPensionatoFragment,
    val mode: Int
) : DialogInterface.OnClickListener {
    /**
     * Every button, whatever which is, runs the same n4().S() call. Mode only chooses the logged
     * message.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (mode) {
            0 -> {
                activity.n4().S()
                Log.e(fragment.logTag, "errore 3")
            }
            else -> {
                activity.n4().S()
                Log.e(fragment.logTag, "errore 1")
            }
        }
    }
}
