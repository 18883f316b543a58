/*
 * Dialog button listener that pops the activity's fragment back stack and logs the error kind
 * under the owning ResultFragment's log tag.
 */
package app.simulation

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity

class ErrorDialogListener(val activity: FragmentActivity, val owner: ResultFragment, val errorType: Int) :
    DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface?, i: Int) {
        // errorType 0 logs errorService and any other value logs erroreGenerico; both pop the back
        // stack once.
        when (errorType) {
            0 -> {
                activity.supportFragmentManager.popBackStack()
                Log.i(owner.logTag,  "errorService")
            }

            else -> {
                activity.supportFragmentManager.popBackStack()
                Log.i(owner.logTag,  "erroreGenerico")
            }
        }
    }
}
