/*
 * Writes an info log line, segnalazione, under the fragment's logTag on a dialog click. Both
 * branches log the same text, so caseIndex and the pressed button make no difference.
 */
package app.fenvefen.ui

import android.content.DialogInterface
import android.util.Log
import it.inps.mobile.app.servizi.fenvefen.fragment.DettaglioDomandaAltroGenitoreFragment

/**
 * Dialog click listener - logs tag info.
 */
class AltroGenitoreLogListener(
    val altroGenitoreFragment: DettaglioDomandaAltroGenitoreFragment,
    val caseIndex: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (caseIndex) {
            0 -> {
                Log.i(altroGenitoreFragment.logTag, "segnalazione")
            }
            else -> {
                Log.i(altroGenitoreFragment.logTag, "segnalazione")
            }
        }
    }
}
