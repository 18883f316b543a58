package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.lazy.LazyListScope
import app.fenvefen.ui.EvidenzaItemRenderer

/**
 * Fills the lazy list of EvidenzeDomandaFragment with one item per entry of listaEvidenze.
 */
internal class EvidenzeLazyListContent(private val fragment: EvidenzeDomandaFragment) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // The item count is listaEvidenze.size at the moment this block runs.
        val evidenze = fragment.evidenze

        // One list item per evidenza
        scope.items(evidenze.size) { index -> EvidenzaItemRenderer(evidenze, index) }
    }
}
