package it.inps.mobile.app.servizi.fenvefen.fragment

import it.inps.mobile.app.servizi.fenvefen.model.DettaglioDomanda
import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.Lambda
import app.fenvefen.ui.SelezionaMinoriFragmentArgs

class SelezionaMinoriAggiungiAllegatoNavigation(
    private val selezionaMinoriFragment: SelezionaMinoriFragment,
    private val dettaglioScheda: DettaglioDomanda.DettaglioScheda,
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        val fragment = selezionaMinoriFragment
        val args = fragment.args
        // All three args reads cast args.value, so a value of another type fails at the first
        // cast. dettaglioScheda is passed whole through ea.h_2().f, next to its idScheda.
        val bundle = d1.v_2.l(
            Pair("idDomanda", (args.value as SelezionaMinoriFragmentArgs).idDomanda),
            Pair("idScheda", dettaglioScheda.idScheda),
            Pair("numeroProtocollo", (args.value as SelezionaMinoriFragmentArgs).numeroProtocollo),
            Pair("tipoSoggetto", (args.value as SelezionaMinoriFragmentArgs).tipoSoggetto),
            Pair("schedaMinoreJson", ea.h_2().f(dettaglioScheda))
        )
        com.google.android.gms.internal.vision.v0_2.k(fragment)
            .k(R.id.action_selezionaMinoriFragment_to_aggiungiAllegatoFragment, bundle)
    }
}
