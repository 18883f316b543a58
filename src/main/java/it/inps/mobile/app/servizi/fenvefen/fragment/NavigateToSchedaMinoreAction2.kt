package it.inps.mobile.app.servizi.fenvefen.fragment

import it.inps.mobile.app.tablet.R

/**
 * Naviga dal `DettaglioDomandaAltroGenitoreFragment` alla scheda del minore.
 */
class NavigateToSchedaMinoreAction2(@JvmField val fragment: DettaglioDomandaAltroGenitoreFragment) : () -> Unit {

    override fun invoke() {
        // Only the action id is given, with null as the second argument.
        com.google.android.gms.internal.vision.v0_2.k(fragment)
            .k(R.id.action_dettaglioDomandaAltroGenitoreFragment_to_schedaMinoreFragment, null)
    }

}
