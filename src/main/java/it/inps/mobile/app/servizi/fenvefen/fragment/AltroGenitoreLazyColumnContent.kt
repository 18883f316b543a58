/*
 * Fills a Compose lazy column from the DettaglioDomandaAltroGenitoreFragment in a fixed order: a
 * header item, then one item per scheda of the fragment's domanda, then a detail item, then one
 * item per allegato. Every row reads its data from that same fragment, so the fragment's domanda
 * and allegati must be set before the column is composed.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.lazy.LazyListScope
import it.inps.mobile.app.servizi.fenvefen.model.Domanda
import kotlin.jvm.internal.Lambda
import app.fenvefen.ui.AllegatoListItem
import app.fenvefen.ui.DettaglioSchedaItems
import app.fenvefen.ui.IndexedListItemMapper
import app.fenvefen.ui.IndexedNullMapper
import app.fenvefen.ui.NullLambda3
import app.fenvefen.ui.NullResultLambdaOne

class AltroGenitoreLazyColumnContent(
    val altroGenitoreFragment: DettaglioDomandaAltroGenitoreFragment,
    val schede: ArrayList<Domanda.Scheda>
) : Lambda<Unit>(1), (LazyListScope) -> Unit {

    /**
     * Items are added in call order, which is their top-to-bottom order on screen.
     */
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item {
                DettaglioAltroGenitoreItemContent(altroGenitoreFragment)
        }

        (altroGenitoreFragment.domanda?.schede ?: emptyList()).let {
            // When domanda is null the list is empty and no scheda rows are added. Each row gets
            // the whole list, the constructor's schede and its own index, rather than a single
            // element.
            lazyColumn.items(it.size, null, IndexedListItemMapper(it, NullLambda3),
                { index ->
                    DettaglioSchedaItems(it,altroGenitoreFragment,schede, index)
                }
            )
        }

        lazyColumn.item {
                DettaglioAltroGenitoreContent(altroGenitoreFragment)
        }

        // Row count equals allegati.size, and each AllegatoListItem picks its entry by index.
        altroGenitoreFragment.allegati.let {
            lazyColumn.items(it.size, null, IndexedNullMapper(it, NullResultLambdaOne),
                { index -> AllegatoListItem(it,altroGenitoreFragment, index) }
            )
        }

    }

}
