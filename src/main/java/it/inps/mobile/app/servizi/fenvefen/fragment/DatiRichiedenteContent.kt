package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import it.inps.mobile.app.tablet.R

/**
 * Colonna con l'etichetta "Richiedente" e i dati del richiedente
 * (nome e cognome, poi i dettagli sulla riga successiva).
 */
@Composable
fun DatiRichiedenteContent(
    nome: String,
    cognome: String,
    dettagli: String,
) {
            // The text is name, a space, surname, a newline, then dettagli. "N", "C", "D" give "N
            // C\nD". An empty dettagli leaves an empty second line.
            val datiRichiedente = StringBuilder(nome + " " + cognome)
            datiRichiedente.append("\n")
            datiRichiedente.append(dettagli)
            // This modifier, built with 8f, goes to the column rather than to each text, so the
            // label and the data share it.
            val modifier = Modifier.padding(8f.dp)
            Column(modifier, Arrangement.Top, Alignment.Start) {
            // The label comes first, in gray. The combined text
            // follows.
            Text(
                stringResource(R.string.assegnotemporaneo_richiedente),
                color = Color.Gray,
            )
            val text2 = datiRichiedente.toString()
            Text(
                text2,
            )
            }
}
