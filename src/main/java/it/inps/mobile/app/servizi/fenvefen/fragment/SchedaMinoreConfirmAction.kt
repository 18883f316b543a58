/*
 * Confirm action for the minor's card that either opens the options dialog or blocks with a
 * warning. When verificaMaggiorenne is false, the dialog opens at once. When it is true, the
 * dialog opens only if the declaration is active or one of isDisabile, isSvolgoTirocinio,
 * isServizioCivile or isRegistratoDisoccupato returns true. Otherwise an alert shows the
 * fieldValues message.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import app.click.DismissDialogListener
import it.inps.mobile.app.tablet.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.network.StringUtils

class SchedaMinoreConfirmAction(
    private val fragment: SchedaMinoreFragment
) : () -> Any {
    override fun invoke(): Any {
        // The cast throws if the state does not hold a Boolean.
        val hasAuthoritative = fragment.verificaMaggiorenne.value as Boolean
        
        if (hasAuthoritative) {
            if (fragment.isDichiarazioneAttiva()) {
                val activity = fragment.requireActivity()
                // When richiedente is null, the dialog receives a null id instead of failing here.
                val id = fragment.richiedente?.idMaster
                SchedaMinoreFragment.showOpzioniDialog(fragment, activity, id)
            } else {
                // The || operator short-circuits, so each later check runs only while every
                // earlier one returns false.
                val isSpecialCondition = fragment.isDisabile() || 
                                       fragment.isSvolgoTirocinio() || 
                                       fragment.isServizioCivile() || 
                                       fragment.isRegistratoDisoccupato()
                
                if (isSpecialCondition) {
                    val activity = fragment.requireActivity()
                    val id = fragment.richiedente?.idMaster
                    SchedaMinoreFragment.showOpzioniDialog(fragment, activity, id)
                } else {
                    val builder = MaterialAlertDialogBuilder(fragment.requireActivity(), 0)
                    builder.setTitle(R.string.attenzione)
                    
                    // The message text is looked up by key in the view model's fieldValues and is
                    // not hard-coded in a string resource.
                    val message = fragment.viewModel
                        .fieldValues
                        .get("Errore_DichiarazioniMaggiorenne1820")
                    
                    val formattedMessage = StringUtils.valueOrDefault(fragment.requireActivity(), message, null)
                    builder.setMessage(formattedMessage)
                    
                    val okListener = DismissDialogListener(14)
                    builder.setPositiveButton(android.R.string.ok, okListener)
                    
                    builder.show()
                }
            }
        } else {
            val activity = fragment.requireActivity()
            val id = fragment.richiedente?.idMaster
            SchedaMinoreFragment.showOpzioniDialog(fragment, activity, id)
        }
        return Unit
    }
}
