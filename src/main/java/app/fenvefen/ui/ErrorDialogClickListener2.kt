/*
 * Dialog button listener that closes the given FragmentActivity on click and writes an info log
 * line under the fragment's logTag; the clicked button index is never read.
 */
package app.fenvefen.ui

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity
import it.inps.mobile.app.servizi.fenvefen.fragment.DettaglioDomandaRichiedenteFragment

class ErrorDialogClickListener2(
    val activity: FragmentActivity,
    val fragment: DettaglioDomandaRichiedenteFragment,
    val tipoAzione: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Every tipoAzione finishes the activity and then logs errorService.
        when (tipoAzione) {
            0 -> {
                // finish() only schedules the activity to close, so the log call after it still
                // runs within this callback.
                activity.finish()
                Log.i(fragment.logTag, "errorService")
            }
            1 -> {
                activity.finish()
                Log.i(fragment.logTag, "errorService")
            }
            else -> {
                activity.finish()
                Log.i(fragment.logTag, "errorService")
            }
        }
    }
}
