/*
 * Resets the simulation form. Every count and income text state becomes an empty string. Every
 * boolean flag becomes false, including madreUnder21 and both declarations.
 */
package app.fenvefen.ui

import it.inps.mobile.app.servizi.fenvefen.fragment.SimulazioneFragment

class SimulazioneResetAction(private val fragment: SimulazioneFragment) : () -> Unit {
    override fun invoke() {
        fragment.numFigliMinorenni.value = ""
        fragment.numFigliMinorenniDisabiliNonAutosuff.value = ""
        fragment.numFigliMinorenniDisabiliGravi.value = ""
        fragment.numFigliMinorenniDisabiliMedi.value = ""
        fragment.numFigliUnder21.value = ""
        fragment.numFigliUnder21Disabili.value = ""
        fragment.numFigliOver21Disabili.value = ""
        fragment.iseeValore.value = ""
        fragment.redditoGenitore1.value = ""
        fragment.redditoGenitore2.value = ""
        fragment.isrValore.value = ""
        // madreUnder21 is set through a static setter on SimulazioneFragment, not through a state
        // field like the others.
        SimulazioneFragment.setMadreUnder21(fragment, false)
        fragment.iseePresente.value = false
        fragment.nucleoEntrambiGenitori.value = false
        // Clearing dichiarazioneArt5 also unchecks the group that DichiarazioneAnimatedContent
        // shows, because it reads this state.
        fragment.dichiarazioneArt5.value = false
        fragment.dichiarazioneArt4.value = false
    }
}
