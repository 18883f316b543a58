package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment

import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.Lambda

class DettaglioDomandaEvidenzeNavigation(
    private val dettaglioDomandaRichiedenteFragment: DettaglioDomandaRichiedenteFragment,
) : () -> Unit {

    override fun invoke() {
        val fragment = dettaglioDomandaRichiedenteFragment
        // A missing domanda or idDomanda still navigates, with idDomanda set to an empty string.
        val idDomanda = fragment.domanda?.idDomanda ?: ""
        val bundle = bundleOf(Pair("idDomanda", idDomanda))
        NavHostFragment.findNavController(fragment)
            .navigate(R.id.action_dettaglioDomandaRichiedenteFragment_to_evidenzeDomandaFragment, bundle)
    }
}
