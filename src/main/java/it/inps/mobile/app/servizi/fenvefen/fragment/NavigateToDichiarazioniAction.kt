/*
 * A no-argument callback that, each time it is invoked, looks up the NavController of the stored
 * DettaglioDomandaAltroGenitoreFragment and follows the action to visualizzaDichiarazioniFragment
 * with a null arguments bundle.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.navigation.fragment.findNavController
import it.inps.mobile.app.tablet.R

class NavigateToDichiarazioniAction(@JvmField val dettaglioFragment: DettaglioDomandaAltroGenitoreFragment) : () -> Unit {
    override fun invoke() {
        val navController = dettaglioFragment.findNavController()
        val actionId =
            R.id.action_dettaglioDomandaAltroGenitoreFragment_to_visualizzaDichiarazioniFragment
        navController.navigate(actionId, null)
    }
}
