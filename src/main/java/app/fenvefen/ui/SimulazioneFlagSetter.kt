/*
 * A callback that stores the given boolean in the fragment's dichiarazioneArt4 state.
 */
package app.fenvefen.ui

import it.inps.mobile.app.servizi.fenvefen.fragment.SimulazioneFragment

class SimulazioneFlagSetter(private val fragment: SimulazioneFragment) : (Boolean) -> Unit {
    override fun invoke(b: Boolean) { fragment.dichiarazioneArt4.value = b }
}
