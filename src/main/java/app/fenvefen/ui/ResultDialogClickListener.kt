/*
 * Dialog button listener that sets result code 403 on the fragment's activity and finishes it,
 * whichever button was clicked.
 */
package app.fenvefen.ui

import android.content.DialogInterface
import it.inps.mobile.app.servizi.fenvefen.fragment.DettaglioDomandaRichiedenteFragment

class ResultDialogClickListener(
    val fragment: DettaglioDomandaRichiedenteFragment,
    val tipoAzione: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // All three tipoAzione values end the same way.
        when (tipoAzione) {
            0 -> {
                // When the fragment has no activity, activity is null and the click has no effect.
                fragment.activity?.let { activity ->
                    activity.setResult(403)
                    // setResult runs first so that 403 is the result delivered to whatever started
                    // this activity for a result.
                    activity.finish()
                }
            }
            1 -> {
                fragment.activity?.let { activity ->
                    activity.setResult(403)
                    activity.finish()
                }
            }
            else -> {
                fragment.activity?.let { activity ->
                    activity.setResult(403)
                    activity.finish()
                }
            }
        }
    }
}
