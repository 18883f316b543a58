package app.fenvefen.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import it.inps.mobile.app.servizi.fenvefen.fragment.AggiungiAllegatoFragment
import it.inps.mobile.app.servizi.fenvefen.model.DocumentoDaAllegare

/**
 * Draws one card per entry of allegati, filled by the fragment's AllegatoItem.
 */
@Composable
fun AllegatiItemsContent(allegati: List<DocumentoDaAllegare>, fragment: AggiungiAllegatoFragment, index: Int) {
        // index must be within allegati's bounds or this throws.
        val allegare = allegati[index]
        Card(Modifier.fillMaxWidth(), backgroundColor = colorResource(it.inps.mobile.app.tablet.R.color.coloreCards), elevation = 0F.dp) { fragment.AllegatoItem(allegare) }
}
