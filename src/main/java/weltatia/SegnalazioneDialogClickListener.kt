/*
 * Dialog button listener that only logs under the fragment's logTag: "segnalazione" when caseIndex
 * is 0 or 1, and "errore 1" for any other value; dialog and button are ignored.
 */
package weltatia

import android.content.DialogInterface
import android.util.Log

class SegnalazioneDialogClickListener(
    val fragment: WeltaTiaFragment,
    val caseIndex: Int,
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (caseIndex) {
            0 -> Log.i(fragment.logTag, "segnalazione")
            1 -> Log.i(fragment.logTag, "segnalazione")
            2 -> Log.i(fragment.logTag, "errore 1")
            else -> Log.i(fragment.logTag, "errore 1")
        }
    }
}
