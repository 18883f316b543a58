package weltarix.disoccupato

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.w_2

/**
 * Every kind value takes the same path: fragment.supportFragmentManager.S(), then an errore 3 log under owner's tag.
 */
class ErrorThreeClickListener(
    val fragment: w_2,
    val owner: ErrorFragment,
    val kind: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {

            0 -> {
                fragment.supportFragmentManager.S()
                Log.i( owner.tag, "errore 3" )
            }

            else -> {
                fragment.supportFragmentManager.S()
                Log.i( owner.tag, "errore 3" )
            }

        }
    }
}
