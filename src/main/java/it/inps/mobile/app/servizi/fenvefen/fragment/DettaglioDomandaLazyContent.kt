package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.lazy.LazyListScope
import app.fenvefen.ui.DettaglioItemContent
import app.fenvefen.ui.ElencoAllegatiItemContent
import it.inps.mobile.app.servizi.fenvefen.model.DettaglioDomanda
import it.inps.mobile.app.servizi.fenvefen.model.Domanda
import it.inps.mobile.app.servizi.fenvefen.model.ElencoAllegati

class DettaglioDomandaLazyContent(
    val fragment: DettaglioDomandaRichiedenteFragment,
    val schede: ArrayList<Domanda.Scheda>,
) : (LazyListScope) -> Unit {
    override fun invoke(columnVertical: LazyListScope) {
        // Items are added in this order: header, one item per scheda, allegati header, one item
        // per allegato.
        columnVertical.item { DettaglioDomandaItemLambda(fragment) }
        val domanda: DettaglioDomanda? = fragment.domanda
        // With no domanda loaded, the scheda count is zero, so only the two headers are shown.
        val scheda = domanda?.schede ?: emptyList()
        columnVertical.items(
            scheda.size,
        ) { index -> DettaglioItemContent(scheda, fragment, schede, index) }
        columnVertical.item { DettaglioDomandaItemContent(fragment) }
        // The allegati count is read from fragment.allegati on every pass, so the list length
        // follows that collection.
        val allegati: List<ElencoAllegati> = fragment.allegati
        columnVertical.items(
            allegati.size,
        ) { index -> ElencoAllegatiItemContent(allegati, fragment, index) }
    }
}
