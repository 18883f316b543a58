package weltarix.disoccupato

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity

/**
 * Every kind value takes the same path: fragment.supportFragmentManager.popBackStack(), then an info log under owner's tag.
 */
class ErrorOneClickListener(
    val fragment: FragmentActivity,
    val owner: RetribuzioneFragment,
    val kind: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {

            0 -> {
                fragment.supportFragmentManager.popBackStack()
                Log.i( owner.TAG, "errore 1" )
            }

            else -> {
                fragment.supportFragmentManager.popBackStack()
                Log.i( owner.TAG, "errore 1" )
            }

        }
    }
}
