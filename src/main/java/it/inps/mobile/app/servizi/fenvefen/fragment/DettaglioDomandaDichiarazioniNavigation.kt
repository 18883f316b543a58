package it.inps.mobile.app.servizi.fenvefen.fragment

import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.Lambda

class DettaglioDomandaDichiarazioniNavigation(
    private val dettaglioDomandaRichiedenteFragment: DettaglioDomandaRichiedenteFragment,
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        // Passes a null bundle, so no idDomanda or other argument goes with this navigation.
        com.google.android.gms.internal.vision.v0_2.k(dettaglioDomandaRichiedenteFragment)
            .k(
                R.id.action_dettaglioDomandaRichiedenteFragment_to_visualizzaDichiarazioniFragment,
                null
            )
    }
}
