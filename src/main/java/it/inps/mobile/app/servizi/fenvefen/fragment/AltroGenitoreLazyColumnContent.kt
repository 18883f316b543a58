package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.lazy.LazyListScope
import it.inps.mobile.app.servizi.fenvefen.model.Domanda
import app.fenvefen.ui.AllegatoListItem
import app.fenvefen.ui.DettaglioSchedaItems

class AltroGenitoreLazyColumnContent(
    val altroGenitoreFragment: DettaglioDomandaAltroGenitoreFragment,
    val schede: ArrayList<Domanda.Scheda>
) : (LazyListScope) -> Unit {

    /**
     * Rows appear in call order: the DettaglioAltroGenitoreItemContent block, one row per scheda,
     * the DettaglioAltroGenitoreContent block, then one row per allegato.
     */
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item {
                DettaglioAltroGenitoreItemContent(altroGenitoreFragment)
        }

        (altroGenitoreFragment.domanda?.schede ?: emptyList()).let {
            // A null domanda adds no scheda rows. The row count follows domanda.schede, not the
            // constructor's schede list.
            lazyColumn.items(it.size) { index ->
                    DettaglioSchedaItems(it,altroGenitoreFragment,schede, index)
            }
        }

        lazyColumn.item {
                DettaglioAltroGenitoreContent(altroGenitoreFragment)
        }

        altroGenitoreFragment.allegati.let {
            // A null key makes each row's identity its position in allegati.
            lazyColumn.items(it.size) { index -> AllegatoListItem(it,altroGenitoreFragment, index) }
        }

    }

}
