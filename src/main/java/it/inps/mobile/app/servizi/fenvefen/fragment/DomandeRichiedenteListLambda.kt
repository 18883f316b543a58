package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.lazy.LazyListScope
import app.fenvefen.ui.DomandaListItems

/**
 * Lambda per la lista delle domande
 */
class DomandeRichiedenteListLambda(
    @JvmField val fragment: DomandeRichiedenteFragment
) : (LazyListScope) -> Unit {
    override fun invoke(p1: LazyListScope) {
        val domande = fragment.domande.orEmpty()
        // The count and the items both come from the one elencoDomande reference read above, so
        // they match within a pass.
        p1.items(domande.size) { index -> DomandaListItems(fragment, domande, index) }
    }
}
