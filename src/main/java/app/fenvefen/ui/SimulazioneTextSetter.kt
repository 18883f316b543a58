/*
 * Stores each received string unchanged into the fragment's isrValore, with no parsing or
 * validation, so empty text is stored as well.
 */
package app.fenvefen.ui

import it.inps.mobile.app.servizi.fenvefen.fragment.SimulazioneFragment

/**
 * String-to-ISR-value setter.
 */
class SimulazioneTextSetter(
    val simulazioneFragment: SimulazioneFragment
) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        simulazioneFragment.isrValore.value = p1
    }
}
