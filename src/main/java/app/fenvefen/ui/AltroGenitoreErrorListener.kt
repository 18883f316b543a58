/*
 * Writes an info log line, erroreGenerico, under the fragment's logTag when a dialog button is
 * pressed. Both branches log the same text, so caseIndex and the pressed button make no
 * difference.
 */
package app.fenvefen.ui

import android.content.DialogInterface
import android.util.Log
import it.inps.mobile.app.servizi.fenvefen.fragment.DettaglioDomandaAltroGenitoreFragment

/**
 * Dialog click listener - logs error tag info.
 */
class AltroGenitoreErrorListener(
    val altroGenitoreFragment: DettaglioDomandaAltroGenitoreFragment,
    val caseIndex: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (caseIndex) {
            0 -> {
                Log.i(altroGenitoreFragment.logTag, "erroreGenerico")
            }
            else -> {
                Log.i(altroGenitoreFragment.logTag, "erroreGenerico")
            }
        }
    }
}
