/*
 * Casts the value to String and stores it in fragment.numFigliMinorenniDisabiliNonAutosuff; a null
 * or non-String argument fails the cast.
 */
package app.fenvefen.ui

import it.inps.mobile.app.servizi.fenvefen.fragment.SimulazioneFragment

class SimulazioneSecondValueSetter(
    val fragment: SimulazioneFragment
) : (Any?) -> Any {
    override fun invoke(valueObj: Any?): Any {
        val value = valueObj as String
        fragment.numFigliMinorenniDisabiliNonAutosuff.value = value
        return Unit
    }
}
