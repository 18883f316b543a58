package pridevio

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity

class SegnalazioneClickListener(
    val activity: FragmentActivity,
    val owner: EsitoVerificaFragment,
    val type: Int
) : DialogInterface.OnClickListener {
    /**
     * The type does not change behaviour here. Every branch calls popBackStack() on the fragment manager and
     * logs segnalazione.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (type) {
            0 -> {
                activity.supportFragmentManager.popBackStack()
                Log.i(owner.logTag, "segnalazione")
            }

            else -> {
                activity.supportFragmentManager.popBackStack()
                Log.i(owner.logTag, "segnalazione")
            }
        }
    }
}
