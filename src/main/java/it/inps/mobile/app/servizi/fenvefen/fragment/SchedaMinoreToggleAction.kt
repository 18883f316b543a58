/*
 * Copies the toggled boolean into the fragment's dichiarazioneArt5 state.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

class SchedaMinoreToggleAction(val fragment: SchedaMinoreFragment) : (Boolean) -> Unit {

    override fun invoke(p0: Boolean) {
        val value = p0
        fragment.dichiarazioneArt5.value = value
    }
}
