/*
 * Dialog button handler chosen by kind: kind 0 pops the fragment back stack, kind 1 finishes the
 * whole activity, and any other kind pops the back stack; each branch then logs under the
 * fragment's tag.
 */
package app.bonus.fragments

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity

class ErrorDialogListener(private val activity: FragmentActivity, private val fragment: BonusNidoAllegatoFragment, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, num: Int) {
        when (kind) {
            0 -> {
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.logTag, "errore 1")
            }
            1 -> {
                activity.finish()
                Log.i(fragment.logTag, "errore 3")
            }
            else -> {
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.logTag, "errore 3")
            }
        }
    }
}
