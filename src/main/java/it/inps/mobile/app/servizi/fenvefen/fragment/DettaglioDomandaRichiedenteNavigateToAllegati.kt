package it.inps.mobile.app.servizi.fenvefen.fragment

import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.Lambda

/**
 * Navigates to the VisualizzaAllegati fragment, passing id, protocol number and schede (as JSON) as args.
 */
class DettaglioDomandaRichiedenteNavigateToAllegati(
    @JvmField val fragment: DettaglioDomandaRichiedenteFragment
) : Lambda<Any?>(0), tk.a_2<Any?> {
    override fun invoke(): Any? {
        // If domanda is null, numeroProtocollo becomes an empty string and schede are serialised
        // from null, so navigation still goes ahead.
        val pairs = arrayOf<ik.f_2<String, Any?>>(
            ik.f_2("idDomanda", fragment.args.idDomanda),
            ik.f_2("numeroProtocollo", fragment.domanda?.getNumeroProtocollo() ?: ""),
            ik.f_2("schedeMinoriJson", ea.h_2().f(fragment.domanda?.getSchede()))
        )
        val bundle = d1.v_2.l(*pairs)
        com.google.android.gms.internal.vision.v0_2.k(fragment)
            .k(R.id.action_dettaglioDomandaRichiedenteFragment_to_visualizzaAllegatiFragment, bundle)
        return ik.n_2.a
    }
}
