/*
 * Moves from the other-parent question detail screen to the minor's record screen when invoked,
 * using the navigation controller found from the fragment.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.navigation.fragment.findNavController
import it.inps.mobile.app.tablet.R

/**
 * Naviga dal `DettaglioDomandaAltroGenitoreFragment` alla scheda del minore.
 */
class NavigateToSchedaMinoreAction2(@JvmField val fragment: DettaglioDomandaAltroGenitoreFragment) : () -> Unit {

    override fun invoke() {
        // No argument bundle is passed, so the destination gets nothing from this action.
        fragment.findNavController()
            .navigate(R.id.action_dettaglioDomandaAltroGenitoreFragment_to_schedaMinoreFragment, null)
    }

}
