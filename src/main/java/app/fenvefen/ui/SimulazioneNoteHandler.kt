/*
 * Copies the incoming string into numFigliUnder21Disabili, calling setMadreUnder21(fragment,
 * false) beforehand whenever it is non-empty.
 */
package app.fenvefen.ui

import it.inps.mobile.app.servizi.fenvefen.fragment.SimulazioneFragment

class SimulazioneNoteHandler(val fragment: SimulazioneFragment) : (Any) -> Any {
    override fun invoke(p1: Any): Any {
        val stringa = p1 as String
        // An empty string only updates the state.
        if (stringa.length > 0) {
            SimulazioneFragment.setMadreUnder21(fragment, false)
        }
        fragment.numFigliUnder21Disabili.value = stringa
        return Unit
    }
}
