/*
 * Click action that opens the attachments screen from the other parent's request detail, passing
 * the request id, the protocol number and the child cards as JSON.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.google.gson.Gson
import it.inps.mobile.app.tablet.R

class DettaglioAltroGenitoreNavigateToAllegati(
    private val fragment: DettaglioDomandaAltroGenitoreFragment
) : () -> Unit {
    override fun invoke() {
        // With no domanda loaded, the protocol number becomes an empty string and Gson turns the
        // null card list into the text "null".
        val bundle = bundleOf(
            "idDomanda" to fragment.args.idDomanda,
            "numeroProtocollo" to (fragment.domanda?.numeroProtocollo ?: ""),
            "schedeMinoriJson" to Gson().toJson(fragment.domanda?.schede)
        )
        fragment
            .findNavController()
            .navigate(
                R.id.action_dettaglioDomandaAltroGenitoreFragment_to_visualizzaAllegatiFragment,
                bundle
            )
    }

}
