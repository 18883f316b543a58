/*
 * Runs the R.id.action_dettaglioDomandaRichiedenteFragment_to_schedaMinoreFragment action on the
 * NavController found from fragment, passing null arguments, so the destination receives no
 * bundle.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.Lambda
import androidx.navigation.fragment.findNavController

/**
 * Azione di navigazione verso la scheda minore
 */
class NavigateToSchedaMinoreAction(
    @JvmField val fragment: DettaglioDomandaRichiedenteFragment
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        fragment.findNavController()
            .navigate(R.id.action_dettaglioDomandaRichiedenteFragment_to_schedaMinoreFragment, null)
    }
}
