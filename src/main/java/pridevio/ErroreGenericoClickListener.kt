package pridevio

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity

class ErroreGenericoClickListener(
    val activity: FragmentActivity,
    val owner: EsitoVerificaFragment,
    val type: Int
) : DialogInterface.OnClickListener {
    /**
     * The type does not change behaviour here. Every branch calls popBackStack() on the fragment manager and
     * logs erroreGenerico.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (type) {
            0 -> {
                activity.supportFragmentManager.popBackStack()
                Log.i(owner.logTag, "erroreGenerico")
            }

            else -> {
                activity.supportFragmentManager.popBackStack()
                Log.i(owner.logTag, "erroreGenerico")
            }
        }
    }
}
