package app.torvetro

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity

/**
 * Reads the fragment only for its logTag; logs after calling popBackStack() on supportFragmentManager.
 */
class GenericErrorClickListener(
    val activity: FragmentActivity,
    val fragment: TorvetroHomeFragment
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.supportFragmentManager.popBackStack()
        val tag = fragment.logTag 
        Log.i(tag, "erroreGenerico")
    }
}
