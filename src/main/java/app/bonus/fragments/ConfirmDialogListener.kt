/*
 * Dialog button handler that pops the top entry off the activity's fragment back stack for every
 * kind; the kinds differ only in the message logged under the fragment's tag.
 */
package app.bonus.fragments

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity

class ConfirmDialogListener(private val activity: FragmentActivity, private val fragment: BonusNidoAllegatoFragment, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, num: Int) {
        when (kind) {
            0 -> {
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.logTag, "segnalazione")
            }
            else -> {
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.logTag, "errore 1")
            }
        }
    }
}
