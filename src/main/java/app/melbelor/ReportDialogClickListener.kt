/*
 * On a button press, logs "segnalazione" at info level under the owner's logTag; both type
 * branches do the same, so type has no effect.
 */
package app.melbelor

import android.content.DialogInterface
import android.util.Log

internal class ReportDialogClickListener(
    private val owner: VerificaOtpFragment,
    private val type: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (type) {
            0 -> {
                Log.i(owner.logTag, "segnalazione")
            }
            else -> {
                Log.i(owner.logTag, "segnalazione")
            }
        }
    }
}
