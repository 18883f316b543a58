/*
 * Fills a lazy list in a fixed order. It starts with one RiepilogoItemContent item built from the
 * three texts. It then adds one item for each entry of the view model's figli, drawn by
 * FigliItemsLambda with its index, and ends with one item holding RiepilogoCardsContent.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.lazy.LazyListScope

class RiepilogoLazyColumnContent(@JvmField val riepilogoFragment: RiepilogoFragment, @JvmField val headerText: String, @JvmField val nameText: String, @JvmField val detailText: String) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        lazyListScope.item {
            RiepilogoItemContent(
                riepilogoFragment,
                headerText,
                nameText,
                detailText
            )
        }
        // figli is read once when invoke runs, and its size at that moment sets the item count.
        // With zero entries, the header item is followed directly by the cards.
        val figli = riepilogoFragment.viewModel.figli
        val size = figli.size
        lazyListScope.items(size) { index ->
            app.fenvefen.ui.FigliItemsLambda(figli, riepilogoFragment, index)
        }
        lazyListScope.item {
            RiepilogoCardsContent(riepilogoFragment)
        }
    }
}
