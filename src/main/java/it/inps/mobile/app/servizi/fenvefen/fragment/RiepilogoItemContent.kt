package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import it.inps.mobile.app.tablet.R

/**
 * Item del `RiepilogoFragment`: la card con le informazioni di riepilogo
 * e la card con i dati del richiedente, ciascuna seguita da uno spazio.
 */
@Composable
fun RiepilogoItemContent(
    fragment: RiepilogoFragment,
    nome: String,
    cognome: String,
    dettagli: String
) {
            val modifier = Modifier
            // The first card holds the summary info text. The second card holds
            // DatiRichiedenteContent, built from the three strings of this item.
            Card(
                modifier.fillMaxWidth(),
                backgroundColor = colorResource(R.color.coloreCards)
            ) {
                // The text is looked up under the "Riepilogo_InfoComunicazioni" key each time this
                // runs, padded by 8.
                Text(fragment.viewModel.fieldValues.get("Riepilogo_InfoComunicazioni").toString(), Modifier.padding(8.dp))
            }
            // One spacing value follows each card, so changing it changes both gaps, including the
            // one after the last card.
            val spacing = 16f
            Spacer(modifier.height(spacing.dp))
            Card(
                modifier.fillMaxWidth(),
                backgroundColor = colorResource(R.color.coloreCards)
            ) {
                DatiRichiedenteContent(nome, cognome, dettagli)
            }
            Spacer(modifier.height(spacing.dp))
}
