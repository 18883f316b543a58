package it.inps.mobile.app.servizi.fenvefen.fragment

import app.fenvefen.ui.FigliItemsLambda
import app.fenvefen.ui.IndexedItemInvoker
import app.fenvefen.ui.NullLambda

/**
 * Builds the summary list: one header item, one item per figlio, then the card block as a last
 * single item.
 */
class RiepilogoLazyColumnContent(@JvmField val riepilogoFragment: RiepilogoFragment, @JvmField val headerText: String, @JvmField val nameText: String, @JvmField val detailText: String) : kotlin.jvm.internal.l_2(1), tk.l_2 {
    override fun invoke(lazyListScope: Any?): Any {
        val lazyListScope = lazyListScope as z.j0_2
        val headerLambda = b1.k_2.q(
            1852906195,
            RiepilogoItemContent(
                riepilogoFragment,
                headerText,
                nameText,
                detailText
            ),
            true
        )
        // The header is always the first item. It is built from the three texts passed to the
        // constructor.
        i3.e_2.a(lazyListScope, null, headerLambda, 3)
        val i = RiepilogoFragment.DEFAULT_FLAGS
        val figli = riepilogoFragment.viewModel.figli
        val size = figli.size
        val indexedItemInvoker = IndexedItemInvoker(figli, NullLambda.INSTANCE)
        val figlioItemsLambda = FigliItemsLambda(figli, riepilogoFragment)
        val lambda = b1.k_2.q(-632812321, figlioItemsLambda, true)
        // The item count is read from figli.size when the list is built. With no figli, only the
        // header and the cards are shown.
        lazyListScope.a(size, null, indexedItemInvoker, lambda)
        i3.e_2.a(
            lazyListScope,
            null,
            b1.k_2.q(83441276, RiepilogoCardsContent(riepilogoFragment), true),
            3
        )
        return ik.n_2.a
    }
}
