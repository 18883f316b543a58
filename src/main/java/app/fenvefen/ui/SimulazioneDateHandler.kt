/*
 * Stores the received string in numFigliOver21Disabili, first calling setMadreUnder21(fragment,
 * false) when the string is non-empty.
 */
package app.fenvefen.ui

import it.inps.mobile.app.servizi.fenvefen.fragment.SimulazioneFragment

class SimulazioneDateHandler(val fragment: SimulazioneFragment) : (Any) -> Any {
    override fun invoke(p1: Any): Any {
        // Non-String input throws ClassCastException.
        val datestring = p1 as String
        if (datestring.length > 0) {
            SimulazioneFragment.setMadreUnder21(fragment, false)
        }
        fragment.numFigliOver21Disabili.value = datestring
        return Unit
    }
}
