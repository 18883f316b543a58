package app.torvetro

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity

/**
 * Reads the fragment only for its logTag; logs after calling S() on n4().
 */
class GenericErrorClickListener(
    val activity: FragmentActivity,
    val fragment: TorvetroHomeFragment
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.n4().S()
        val tag = fragment.logTag 
        Log.i(tag, "erroreGenerico")
    }
}
