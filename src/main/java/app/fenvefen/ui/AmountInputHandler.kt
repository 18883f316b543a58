/*
 * Handles new text from an input in SimulazioneFragment: stores it in numFigliMinorenni, and first
 * may clear dichiarazioneArt5.
 */
package app.fenvefen.ui

import it.inps.mobile.app.servizi.fenvefen.fragment.SimulazioneFragment
import kotlin.jvm.internal.Lambda

class AmountInputHandler(@JvmField val fragment: SimulazioneFragment) : Lambda<Any>(1), Function1<Any?, Any> {

    override fun invoke(p0: Any?): Any {
        invoke(p0 as String)
        return Unit
    }

    fun invoke(it: String) {
        val fragment = this.fragment
        // The previous value decides whether the declaration flag is reset
        val number = fragment.numFigliMinorenni.value.toIntOrNull()
        // Example: a previous "30000" gives 30000, so the flag goes false; a previous "abc" gives
        // null and leaves the flag as it was.
        if (number != null && number.toInt() >= 25000) {
            fragment.dichiarazioneArt5.value = false
        }
        fragment.numFigliMinorenni.value = it
    }
}
