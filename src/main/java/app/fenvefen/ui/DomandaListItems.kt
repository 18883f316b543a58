package app.fenvefen.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import it.inps.mobile.app.servizi.fenvefen.fragment.DomandeRichiedenteContent
import it.inps.mobile.app.servizi.fenvefen.fragment.DomandeRichiedenteFragment
import it.inps.mobile.app.servizi.fenvefen.model.Domanda
import it.inps.mobile.app.tablet.R

/** One card per application of the applicant, at index. */
@Composable
fun DomandaListItems(
    fragment: DomandeRichiedenteFragment,
    domande: List<*>,
    index: Int,
) {
            // Every entry of domande must be a Domanda.
            val domanda = domande[index] as Domanda
            Card(
                Modifier.fillMaxWidth(),
                backgroundColor = colorResource(R.color.coloreCards),
                elevation = 0.0f.dp,
            ) { DomandeRichiedenteContent(fragment, domanda) }
}
