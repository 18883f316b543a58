package app.fenvefen.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import it.inps.mobile.app.servizi.fenvefen.fragment.DettaglioDomandaRichiedenteFragment
import it.inps.mobile.app.servizi.fenvefen.fragment.DettaglioSchedaContent
import it.inps.mobile.app.servizi.fenvefen.model.DettaglioDomanda
import it.inps.mobile.app.servizi.fenvefen.model.Domanda
import it.inps.mobile.app.tablet.R
import java.util.ArrayList

/**
 * Renders one card per index of items. Every entry must be a DettaglioDomanda.DettaglioScheda, or
 * the cast below throws.
 */
@Composable
fun DettaglioItemContent(
    items: List<*>,
    fragment: DettaglioDomandaRichiedenteFragment,
    selectedItems: ArrayList<Domanda.Scheda>,
    index: Int,
) {
            // The index must lie within items, otherwise List.get throws.
            val scheda = items.get(index) as DettaglioDomanda.DettaglioScheda
            Card(Modifier.fillMaxWidth(),
                    backgroundColor = colorResource(R.color.coloreCards), elevation = 0.0f.dp) {
                    DettaglioSchedaContent(fragment, scheda, selectedItems)
            }
}
