/*
 * Draws one full-width card for the child record at index in schede, with the coloreCards
 * background and 1 dp elevation; its body is the fragment's fiscal-code content for that record.
 */
package app.fenvefen.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import it.inps.mobile.app.servizi.fenvefen.fragment.SelezionaMinoriCodiceFiscaleContent
import it.inps.mobile.app.servizi.fenvefen.fragment.SelezionaMinoriAggiungiAllegatoNavigation
import it.inps.mobile.app.servizi.fenvefen.fragment.SelezionaMinoriFragment
import it.inps.mobile.app.servizi.fenvefen.model.DettaglioDomanda
import it.inps.mobile.app.tablet.R

@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun SchedaMinoreItemContent(
    schede: List<DettaglioDomanda.DettaglioScheda>,
    fragment: SelezionaMinoriFragment,
    index: Int
) {
            // index must lie within schede, or the list access throws IndexOutOfBoundsException.
            val item = schede[index]
            val modifier = Modifier.fillMaxWidth()
            val color = colorResource(R.color.coloreCards)
            // Built from the same item as the card body, so the click acts on the record being
            // shown.
            val onClick = SelezionaMinoriAggiungiAllegatoNavigation(fragment, item)
            val elevation = 1f
            // The whole card is clickable and opens the attachment screen for this child.
            Card(
                onClick,
                modifier,
                backgroundColor = color,
                elevation = elevation.dp
            ) { SelezionaMinoriCodiceFiscaleContent(fragment, item) }
}
