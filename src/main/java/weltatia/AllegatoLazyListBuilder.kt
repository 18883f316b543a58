/*
 * Fills a lazy list with one AllegatoListItem card per element of the fragment's allegatiRicevuti.
 */
package weltatia

import app.format.TextFormatter
import lazylist.LazyListScope

/** Populates the lazy list with one item per allegato of the fragment. */
class AllegatoLazyListBuilder(
    val fragment: WeltaTiaFragment,
) : (LazyListScope) -> Unit {

    override fun invoke(lazyListScope: LazyListScope) {
        // The same list reference feeds the count, the mapper and the renderer, so every index
        // they see is in range.
        val allegati = fragment.allegatiRicevuti
        lazyListScope.items(
            allegati.size,
            null,
            ListItemMapper(allegati, NullResultLambda),
            TextFormatter.composableLambdaList(
                -632812321,
                AllegatoListItem(fragment, allegati),
                true
            ),
        )
    }
}
