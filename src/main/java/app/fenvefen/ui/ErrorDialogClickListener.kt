/*
 * Dialog button listener that writes the info-level log entry erroreGenerico under the fragment's
 * logTag. The dialog and the clicked button index are not read, and mode changes no outcome.
 */
package app.fenvefen.ui

import android.content.DialogInterface
import android.util.Log
import it.inps.mobile.app.servizi.fenvefen.fragment.DettaglioDomandaRichiedenteFragment

class ErrorDialogClickListener(
    val fragment: DettaglioDomandaRichiedenteFragment,
    val mode: Int
) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface?, i: Int) {
        // Both modes log the same message
        when (mode) {
            0 -> {
                val tag = fragment.logTag
                Log.i(tag, "erroreGenerico")
            }
            else -> {
                val tag = fragment.logTag
                Log.i(tag, "erroreGenerico")
            }
        }
    }
}
