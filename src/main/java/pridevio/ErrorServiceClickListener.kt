package pridevio

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity

class ErrorServiceClickListener(
    val activity: FragmentActivity,
    val owner: EsitoVerificaFragment,
    val type: Int
) : DialogInterface.OnClickListener {
    /**
     * Type 0 finishes the whole activity. Any other type calls popBackStack() on the activity's fragment
     * manager. Both log errorService.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (type) {
            0 -> {
                activity.finish()
                Log.i(owner.logTag, "errorService")
            }

            else -> {
                activity.supportFragmentManager.popBackStack()
                Log.i(owner.logTag, "errorService")
            }
        }
    }
}
