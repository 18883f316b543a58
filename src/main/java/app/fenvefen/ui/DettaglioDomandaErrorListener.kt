/*
 * Closes the activity and logs under the fragment's logTag when a dialog button is pressed. Kind 0
 * logs "segnalazione" and any other value logs "erroreGenerico".
 */
package app.fenvefen.ui

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity
import it.inps.mobile.app.servizi.fenvefen.fragment.DettaglioDomandaRichiedenteFragment

class DettaglioDomandaErrorListener(
    val activity: FragmentActivity,
    val fragment: DettaglioDomandaRichiedenteFragment,
    val kind: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // dialog and which are not read, so every button of the dialog leads to the same closing.
        when (kind) {
            0 -> {
                activity.finish()
                Log.i(fragment.logTag, "segnalazione")
            }
            else -> {
                activity.finish()
                Log.i(fragment.logTag, "erroreGenerico")
            }
        }
    }
}
