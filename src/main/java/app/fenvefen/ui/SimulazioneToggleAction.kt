/*
 * Copies the Boolean it receives into the fragment's iseePresente state, overwriting the previous
 * value on every call.
 */
package app.fenvefen.ui

import it.inps.mobile.app.servizi.fenvefen.fragment.SimulazioneFragment

class SimulazioneToggleAction(
    val fragment: SimulazioneFragment
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        val value = p1
        fragment.iseePresente.value = value
    }
}
