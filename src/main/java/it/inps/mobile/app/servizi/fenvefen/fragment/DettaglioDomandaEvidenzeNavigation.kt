package it.inps.mobile.app.servizi.fenvefen.fragment

import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.Lambda

class DettaglioDomandaEvidenzeNavigation(
    private val dettaglioDomandaRichiedenteFragment: DettaglioDomandaRichiedenteFragment,
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        val fragment = dettaglioDomandaRichiedenteFragment
        // A missing domanda or idDomanda still navigates, with idDomanda set to an empty string.
        val idDomanda = fragment.domanda?.idDomanda ?: ""
        val bundle = d1.v_2.l(Pair("idDomanda", idDomanda))
        com.google.android.gms.internal.vision.v0_2.k(fragment)
            .k(R.id.action_dettaglioDomandaRichiedenteFragment_to_evidenzeDomandaFragment, bundle)
    }
}
