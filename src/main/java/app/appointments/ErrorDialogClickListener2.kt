package app.appointments

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.w_2

class ErrorDialogClickListener2(
    private val fragment: w_2,
    private val owner: CassettoSearchFragment,
    private val action: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // Both branches run the same steps, so any action value ends with n4().S() and the same
        // log line.
        when (action) {
            0 -> {
                fragment.n4().S()
                Log.i(owner.TAG, "erroreGenerico")
            }
            else -> {
                fragment.n4().S()
                Log.i(owner.TAG, "erroreGenerico")
            }
        }
    }
}
