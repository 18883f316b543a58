/*
 * Dialog button listener that only logs under the fragment's logTag: "errore 1" when caseIndex is
 * 0 or 1, and "segnalazione" for any other value.
 */
package weltatia

import android.content.DialogInterface
import android.util.Log

class ErrorDialogClickListener(
    val fragment: WeltaTiaFragment,
    val caseIndex: Int,
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (caseIndex) {
            0 -> Log.i(fragment.logTag, "errore 1")
            1 -> Log.i(fragment.logTag, "errore 1")
            3 -> Log.i(fragment.logTag, "segnalazione")
            else -> Log.i(fragment.logTag, "segnalazione")
        }
    }
}
