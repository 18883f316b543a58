package it.inps.mobile.app.servizi.fenvefen.fragment

import kotlin.jvm.internal.Lambda
import androidx.navigation.fragment.NavHostFragment
import it.inps.mobile.app.tablet.R

class NavigateToDichiarazioniAction(@JvmField val dettaglioFragment: DettaglioDomandaAltroGenitoreFragment) : Lambda<Any>(0), () -> Any {
    override fun invoke(): Any {
        val navController = NavHostFragment.findNavController(dettaglioFragment)
        val actionId =
            R.id.action_dettaglioDomandaAltroGenitoreFragment_to_visualizzaDichiarazioniFragment
        // Moves to the declarations screen through the graph action from the altro genitore
        // detail, with no arguments bundle.
        navController.navigate(actionId, null)
        return Unit
    }
}
