/*
 * Feeds the attachments LazyColumn from the fragment's arrayListaDocumentiAllegati, one item per
 * list element.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import app.fenvefen.ui.AllegatiListItemContent
import app.fenvefen.ui.MappedNullItemFunction
import app.fenvefen.ui.NullSelectorFunction
import it.inps.mobile.app.servizi.fenvefen.model.ElencoAllegati

/**
 * Contenuto della `LazyColumn` con i documenti allegati del [VisualizzaAllegatiFragment].
 */
class VisualizzaAllegatiLazyListContent(
    @JvmField val fragment: VisualizzaAllegatiFragment,
) : (z.j0_2) -> Unit {

    override fun invoke(lazyColumn: z.j0_2) {
        // The list is read into a local once, so the count and the item content below come from
        // the same instance.
        val arrayListaDocumentiAllegati: w0.u_2<ElencoAllegati> = fragment.arrayListaDocumentiAllegati

        // Item content is an AllegatiListItemContent bound to this list and the fragment, so each
        // item looks up its attachment there.
        lazyColumn.a(
            arrayListaDocumentiAllegati.size,
            null,
            MappedNullItemFunction(arrayListaDocumentiAllegati, NullSelectorFunction),
            b1.k_2.q(-632812321, AllegatiListItemContent(arrayListaDocumentiAllegati, fragment), true),
        )
    }

}
