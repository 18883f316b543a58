/*
 * Callback that opens the add-attachment screen for one child's scheda. It builds the arguments
 * from the fragment's dataHolder (idDomanda, numeroProtocollo, tipoSoggetto), plus the scheda's
 * idScheda and the whole scheda serialized to JSON by Gson.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.google.gson.Gson
import it.inps.mobile.app.servizi.fenvefen.model.DettaglioDomanda
import it.inps.mobile.app.tablet.R

class SelezionaMinoriAggiungiAllegatoNavigation(
    private val selezionaMinoriFragment: SelezionaMinoriFragment,
    private val dettaglioScheda: DettaglioDomanda.DettaglioScheda,
) : () -> Unit {

    override fun invoke() {
        val fragment = selezionaMinoriFragment
        // dataHolder is read when invoke runs, not when the callback is built, so the bundle
        // reflects its values at click time.
        val args = fragment.dataHolder
        // dettaglioScheda is passed whole as JSON, next to its idScheda.
        val bundle = bundleOf(
            Pair("idDomanda", args.idDomanda),
            Pair("idScheda", dettaglioScheda.idScheda),
            Pair("numeroProtocollo", args.numeroProtocollo),
            Pair("tipoSoggetto", args.tipoSoggetto),
            Pair("schedaMinoreJson", Gson().toJson(dettaglioScheda))
        )
        fragment.findNavController()
            .navigate(R.id.action_selezionaMinoriFragment_to_aggiungiAllegatoFragment, bundle)
    }
}
