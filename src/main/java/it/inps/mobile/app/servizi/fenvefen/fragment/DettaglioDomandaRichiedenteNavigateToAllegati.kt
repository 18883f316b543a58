/*
 * Each invoke gathers three arguments from the held DettaglioDomandaRichiedenteFragment into a
 * Bundle, navigates to visualizzaAllegatiFragment with it and returns Unit typed as Any?.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.Lambda
import androidx.navigation.fragment.findNavController
import androidx.core.os.bundleOf
import com.google.gson.Gson

/**
 * Navigates to the VisualizzaAllegati fragment, passing id, protocol number and schede (as JSON) as args.
 */
class DettaglioDomandaRichiedenteNavigateToAllegati(
    @JvmField val fragment: DettaglioDomandaRichiedenteFragment
) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? {
        // With domanda null, numeroProtocollo falls back to an empty string and Gson turns the
        // null schede into the text "null", so all three keys are always present.
        val pairs = arrayOf<Pair<String, Any?>>(
            Pair("idDomanda", fragment.args.idDomanda),
            Pair("numeroProtocollo", fragment.domanda?.numeroProtocollo ?: ""),
            Pair("schedeMinoriJson", Gson().toJson(fragment.domanda?.schede))
        )
        val bundle = bundleOf(*pairs)
        fragment.findNavController()
            .navigate(R.id.action_dettaglioDomandaRichiedenteFragment_to_visualizzaAllegatiFragment, bundle)
        return Unit
    }
}
