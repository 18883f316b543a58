package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.lazy.LazyListScope
import app.fenvefen.ui.SchedaMinoreItemContent
import it.inps.mobile.app.servizi.fenvefen.model.DettaglioDomanda

/**
 * LazyColumn content: renders each [DettaglioDomanda.DettaglioScheda] of [schede]
 * via [SchedaMinoreItemContent].
 */
class SelezionaMinoriLazyListContent(
    @JvmField val schede: List<DettaglioDomanda.DettaglioScheda>,
    @JvmField val fragment: SelezionaMinoriFragment
) : (LazyListScope) -> Unit {

    override fun invoke(p1: LazyListScope) {
        // The item count is read from schede.size on each call, so an empty list renders no rows.
        p1.items(schede.size) { index -> SchedaMinoreItemContent(schede, fragment, index) }
    }
}
