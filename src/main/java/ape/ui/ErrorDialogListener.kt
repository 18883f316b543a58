package ape.ui

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity

/**
 * mode 0 finishes the activity. Any other value calls popBackStack() on its fragment manager. Both log under
 * the owner's TAG.
 */
class ErrorDialogListener(val activity: FragmentActivity, val owner: ApeSimulazioneFragment, val mode: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        when (mode) {
            0 -> {
                activity.finish()
                Log.i(owner.TAG, "errorService")
                return
            }
            else -> {
                activity.supportFragmentManager.popBackStack()
                Log.i(owner.TAG, "erroreGenerico")
                return
            }
        }
    }
}
