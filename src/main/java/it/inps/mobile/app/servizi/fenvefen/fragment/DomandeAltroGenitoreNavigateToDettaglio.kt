/*
 * Click action for one list entry that opens that request's detail screen, passing its id, its
 * cards as JSON and the first card's presenzaBloccoSchedaAttivo value.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.google.gson.Gson
import it.inps.mobile.app.servizi.fenvefen.model.Domanda
import it.inps.mobile.app.tablet.R

class DomandeAltroGenitoreNavigateToDettaglio(
    private val fragment: DomandeAltroGenitoreFragment,
    private val domanda: Domanda
) : () -> Unit {
    override fun invoke() {
        // A null card list is sent as "[]". A null or empty list, or a null flag on the first
        // card, sends the string "false".
        val bundle = bundleOf(
            "idDomanda" to domanda.idDomanda,
            "schede" to Gson().toJson(domanda.schede ?: emptyList<Domanda.Scheda>()),
            "presenzaBloccoSchedaAttivo" to (domanda.schede?.firstOrNull()?.presenzaBloccoSchedaAttivo
                ?: "false")
        )
        fragment
            .findNavController()
            .navigate(
                R.id.action_domandeAltroGenitoreFragment_to_dettaglioDomandaAltroGenitoreFragment,
                bundle
            )
    }

}
