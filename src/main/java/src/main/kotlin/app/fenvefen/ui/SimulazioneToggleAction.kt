package app.fenvefen.ui

import it.inps.mobile.app.servizi.fenvefen.fragment.SimulazioneFragment
import tk.l_2

class SimulazioneToggleAction(
    val fragment: SimulazioneFragment
) : l_2 {
    /**
     * p1 must be a non-null Boolean, or the cast throws.
     */
    override fun invoke(p1: Any?): Any? {
        val value = p1 as Boolean
        fragment.iseePresente.setValue(value)
        return Unit
    }
}
