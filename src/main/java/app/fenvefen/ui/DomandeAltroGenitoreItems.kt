package app.fenvefen.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import it.inps.mobile.app.servizi.fenvefen.fragment.DomandeAltroGenitoreFragment
import it.inps.mobile.app.servizi.fenvefen.fragment.DomandeAltroGenitoreItemContent
import it.inps.mobile.app.servizi.fenvefen.model.Domanda

/**
 * Draws one card per entry of domande, filled by DomandeAltroGenitoreItemContent.
 */
@Composable
fun DomandeAltroGenitoreItems(fragment: DomandeAltroGenitoreFragment, domande: List<Domanda>, index: Int) {
        // index must be within domande's bounds or this throws.
        val domanda = domande[index]
        Card(Modifier.fillMaxWidth(), backgroundColor = colorResource(it.inps.mobile.app.tablet.R.color.coloreCards), elevation = 0F.dp) { DomandeAltroGenitoreItemContent(fragment, domanda) }
}
