/*
 * Writes the received string to numFigliUnder21; a non-empty value first triggers
 * setMadreUnder21(fragment, false).
 */
package app.fenvefen.ui

import it.inps.mobile.app.servizi.fenvefen.fragment.SimulazioneFragment

class SimulazioneInputHandler(val fragment: SimulazioneFragment) : (Any) -> Any {
    override fun invoke(p1: Any): Any {
        // A non-String argument throws ClassCastException.
        val stringa = p1 as String
        if (stringa.length > 0) {
            SimulazioneFragment.setMadreUnder21(fragment, false)
        }
        fragment.numFigliUnder21.value = stringa
        return Unit
    }
}
