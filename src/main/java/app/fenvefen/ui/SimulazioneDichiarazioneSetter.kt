/*
 * Writes the checkbox value into the fragment's dichiarazioneArt5 state, which
 * DichiarazioneAnimatedContent reads back as checked.
 */
package app.fenvefen.ui

import it.inps.mobile.app.servizi.fenvefen.fragment.SimulazioneFragment

class SimulazioneDichiarazioneSetter(private val fragment: SimulazioneFragment) : (Boolean) -> Unit {
    override fun invoke(b: Boolean) { fragment.dichiarazioneArt5.value = b }
}
