package it.inps.mobile.app.servizi.fenvefen.fragment

import it.inps.mobile.app.tablet.R

class NavigateToDichiarazioniAction(@JvmField val dettaglioFragment: DettaglioDomandaAltroGenitoreFragment) : kotlin.jvm.internal.l_2(0), tk.a_2 {
    override fun invoke(): Any {
        val navController = com.google.android.gms.internal.vision.v0_2.k(dettaglioFragment)
        val actionId =
            R.id.action_dettaglioDomandaAltroGenitoreFragment_to_visualizzaDichiarazioniFragment
        // Moves to the declarations screen through the graph action from the altro genitore
        // detail, with no arguments bundle.
        navController.k(actionId, null)
        return ik.n_2.a
    }
}
