package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import com.google.gson.Gson
import it.inps.mobile.app.tablet.R

/**
 * Navigates to the VisualizzaAllegati fragment, passing id, protocol number and schede (as JSON) as args.
 */
class DettaglioDomandaRichiedenteNavigateToAllegati(
    @JvmField val fragment: DettaglioDomandaRichiedenteFragment
) : () -> Unit {
    override fun invoke() {
        // If domanda is null, numeroProtocollo becomes an empty string and schede are serialised
        // from null, so navigation still goes ahead.
        val pairs = arrayOf<Pair<String, Any?>>(
            Pair("idDomanda", fragment.args.idDomanda),
            Pair("numeroProtocollo", fragment.domanda?.numeroProtocollo ?: ""),
            Pair("schedeMinoriJson", Gson().toJson(fragment.domanda?.schede))
        )
        val bundle = bundleOf(*pairs)
        NavHostFragment.findNavController(fragment)
            .navigate(R.id.action_dettaglioDomandaRichiedenteFragment_to_visualizzaAllegatiFragment, bundle)
    }
}
