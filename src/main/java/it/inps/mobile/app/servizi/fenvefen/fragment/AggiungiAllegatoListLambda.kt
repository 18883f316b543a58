package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.lazy.LazyListScope
import app.fenvefen.ui.AllegatiItemsContent

/**
 * Lambda per la lista degli allegati
 */
class AggiungiAllegatoListLambda(
    @JvmField val fragment: AggiungiAllegatoFragment
) : (LazyListScope) -> Unit {
    override fun invoke(p1: LazyListScope) {
        val documentiAllegati = fragment.arrayListaDocumentiDaAllegare
        // The same list supplies the item count and the items, so index i
        // refers to one document in both.
        p1.items(documentiAllegati.size) { index -> AllegatiItemsContent(documentiAllegati, fragment, index) }
    }
}
