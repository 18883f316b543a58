package app.appointments

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity

class ErrorDialogClickListener2(
    private val fragment: FragmentActivity,
    private val owner: CassettoSearchFragment,
    private val action: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // Both branches run the same steps, so any action value ends with supportFragmentManager.popBackStack() and the same
        // log line.
        when (action) {
            0 -> {
                fragment.supportFragmentManager.popBackStack()
                Log.i(owner.logTag, "erroreGenerico")
            }
            else -> {
                fragment.supportFragmentManager.popBackStack()
                Log.i(owner.logTag, "erroreGenerico")
            }
        }
    }
}
