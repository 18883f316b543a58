/*
 * Draws the entry of schede at index as one full-width card colored with coloreCards.
 * DettaglioAltroGenitoreSchedaContent draws the card's content from fragment, that scheda and
 * schedeAperte.
 */
package app.fenvefen.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import it.inps.mobile.app.servizi.fenvefen.fragment.DettaglioAltroGenitoreSchedaContent
import it.inps.mobile.app.servizi.fenvefen.fragment.DettaglioDomandaAltroGenitoreFragment
import it.inps.mobile.app.servizi.fenvefen.model.DettaglioDomanda
import it.inps.mobile.app.servizi.fenvefen.model.Domanda
import it.inps.mobile.app.tablet.R

/**
 * One card per scheda of the other parent's application, at index.
 */
@Composable
fun DettaglioSchedaItems(
    schede: List<Any?>,
    fragment: DettaglioDomandaAltroGenitoreFragment,
    schedeAperte: ArrayList<Domanda.Scheda>,
    index: Int,
) {
            // index must be in range and the element must be a DettaglioDomanda.DettaglioScheda;
            // otherwise the lookup or the cast throws.
            val scheda = schede[index] as DettaglioDomanda.DettaglioScheda
            Card(
                Modifier.fillMaxWidth(),
                backgroundColor = colorResource(R.color.coloreCards),
            ) {
                    // schedeAperte is handed over as the same list object, not a copy.
                    DettaglioAltroGenitoreSchedaContent(fragment, scheda, schedeAperte)
            }
}
