/*
 * Casts the value to String and writes it to fragment.numFigliMinorenni; a null or non-String
 * argument fails the cast.
 */
package app.fenvefen.ui

import it.inps.mobile.app.servizi.fenvefen.fragment.SimulazioneFragment

class SimulazioneValueSetter2(
    val fragment: SimulazioneFragment
) : (Any?) -> Any {
    override fun invoke(valueObj: Any?): Any {
        val value = valueObj as String
        fragment.numFigliMinorenni.value = value
        return Unit
    }
}
