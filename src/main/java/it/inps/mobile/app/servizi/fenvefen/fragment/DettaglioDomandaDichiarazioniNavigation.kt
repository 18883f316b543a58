/*
 * Callback that, when invoked, asks the fragment's NavController to follow the action from the
 * richiedente detail screen to the declarations view, with no arguments bundle.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.Lambda
import androidx.navigation.fragment.findNavController

class DettaglioDomandaDichiarazioniNavigation(
    private val dettaglioDomandaRichiedenteFragment: DettaglioDomandaRichiedenteFragment,
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        dettaglioDomandaRichiedenteFragment.findNavController()
            .navigate(
                R.id.action_dettaglioDomandaRichiedenteFragment_to_visualizzaDichiarazioniFragment,
                null
            )
    }
}
