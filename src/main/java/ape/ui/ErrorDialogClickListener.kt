/*
 * Dialog button handler that pops the activity's fragment back stack and logs which error was
 * shown, using the owning fragment's tag as the log tag.
 */
package ape.ui

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity

class ErrorDialogClickListener(
    private val activity: FragmentActivity,
    private val owner: DebitoErarialeFragment,
    private val which: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, id: Int) {
        // The constructor's which value picks the log text, not the clicked button id: 0 logs the
        // service error and any other value the generic one.
        when (which) {
            0 -> {
                activity.supportFragmentManager.popBackStack()
                Log.i(owner.tag, "errorService")
            }
            else -> {
                activity.supportFragmentManager.popBackStack()
                Log.i(owner.tag, "erroreGenerico")
            }
        }
    }
}
