package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.navigation.fragment.NavHostFragment

import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.Lambda

class DettaglioDomandaDichiarazioniNavigation(
    private val dettaglioDomandaRichiedenteFragment: DettaglioDomandaRichiedenteFragment,
) : () -> Unit {

    override fun invoke() {
        // Passes a null bundle, so no idDomanda or other argument goes with this navigation.
        NavHostFragment.findNavController(dettaglioDomandaRichiedenteFragment)
            .navigate(
                R.id.action_dettaglioDomandaRichiedenteFragment_to_visualizzaDichiarazioniFragment,
                null
            )
    }
}
