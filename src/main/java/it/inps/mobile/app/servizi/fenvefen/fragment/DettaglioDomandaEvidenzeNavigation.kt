/*
 * Callback that navigates from the richiedente detail screen to the evidence screen, passing the
 * current domanda's idDomanda under the key "idDomanda". When domanda or its id is null, an empty
 * string is sent instead.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.Lambda
import androidx.navigation.fragment.findNavController
import androidx.core.os.bundleOf

class DettaglioDomandaEvidenzeNavigation(
    private val dettaglioDomandaRichiedenteFragment: DettaglioDomandaRichiedenteFragment,
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        val fragment = dettaglioDomandaRichiedenteFragment
        val idDomanda = fragment.domanda?.idDomanda ?: ""
        val bundle = bundleOf(Pair("idDomanda", idDomanda))
        fragment.findNavController()
            .navigate(R.id.action_dettaglioDomandaRichiedenteFragment_to_evidenzeDomandaFragment, bundle)
    }
}
