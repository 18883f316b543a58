/*
 * Handles a dialog click on the request-detail screen by writing an info log entry under the
 * fragment's logTag.
 */
package app.fenvefen.ui

import android.content.DialogInterface
import android.util.Log
import it.inps.mobile.app.servizi.fenvefen.fragment.DettaglioDomandaRichiedenteFragment

internal class SegnalazioneDialogClickListener(
    private val fragment: DettaglioDomandaRichiedenteFragment,
    private val kind: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Both branches log the same message, "segnalazione", so neither kind nor the pressed
        // button changes the result.
        when (kind) {
            0 -> {
                Log.i(
                    fragment.logTag,
                    "segnalazione"
                )
            }
            else -> {
                val name = "segnalazione"
                Log.i(fragment.logTag, name)
            }
        }
    }
}
