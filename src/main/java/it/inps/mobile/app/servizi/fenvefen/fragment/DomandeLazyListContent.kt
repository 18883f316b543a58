package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.lazy.LazyListScope
import app.fenvefen.ui.DomandeAltroGenitoreItems

class DomandeLazyListContent(private val fragment: DomandeAltroGenitoreFragment) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // The list is read once, so the count and item content all see the same
        // instance. An empty list gives zero items.
        val elencoDomande = fragment.domande ?: emptyList()
        // One list item per domanda
        scope.items(
            elencoDomande.size,
        ) { index -> DomandeAltroGenitoreItems(fragment, elencoDomande, index) }
    }
}
