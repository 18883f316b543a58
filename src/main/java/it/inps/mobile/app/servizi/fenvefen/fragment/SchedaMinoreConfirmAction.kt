package it.inps.mobile.app.servizi.fenvefen.fragment

import app.click.DismissDialogListener
import it.inps.mobile.app.tablet.R

class SchedaMinoreConfirmAction(
    private val fragment: SchedaMinoreFragment
) : () -> Any {
    override fun invoke(): Any {
        // A null value here fails the cast and throws before any dialog.
        val hasAuthoritative = fragment.verificaMaggiorenne.getValue() as Boolean
        
        // When false, the options dialog always opens with no further checks.
        if (hasAuthoritative) {
            if (fragment.isDichiarazioneAttiva()) {
                val activity = fragment.requireActivity()
                // The id may be null when richiedente is null; it is passed on as is.
                val id = fragment.richiedente?.getIdMaster()
                SchedaMinoreFragment.showOpzioniDialog(fragment, activity, id)
            } else {
                // Any one of the four conditions is enough to reach the options dialog.
                val isSpecialCondition = fragment.isDisabile() || 
                                       fragment.isSvolgoTirocinio() || 
                                       fragment.isServizioCivile() || 
                                       fragment.isRegistratoDisoccupato()
                
                if (isSpecialCondition) {
                    val activity = fragment.requireActivity()
                    val id = fragment.richiedente?.getIdMaster()
                    SchedaMinoreFragment.showOpzioniDialog(fragment, activity, id)
                } else {
                    // Otherwise only a warning is shown and the options dialog is not opened.
                    val builder = w7.b_2(fragment.requireActivity(), 0)
                    builder.u(R.string.attenzione)
                    
                    val message = fragment.viewModel
                        .messaggi
                        .get("Errore_DichiarazioniMaggiorenne1820")
                    
                    val formattedMessage = b1.k_2.m(null, message)
                    builder.a.f = formattedMessage
                    
                    val okListener = DismissDialogListener(14)
                    builder.s(android.R.string.ok, okListener)
                    
                    builder.m()
                }
            }
        } else {
            val activity = fragment.requireActivity()
            val id = fragment.richiedente?.getIdMaster()
            SchedaMinoreFragment.showOpzioniDialog(fragment, activity, id)
        }
        return Unit
    }
}
