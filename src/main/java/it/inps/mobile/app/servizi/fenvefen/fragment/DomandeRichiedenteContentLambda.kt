package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import it.inps.mobile.app.tablet.R

/**
 * Lambda per il contenuto delle domande del richiedente
 */
@Composable
fun DomandeRichiedenteContentLambda(
    fragment: DomandeRichiedenteFragment
) {
            val modifier = Modifier.fillMaxSize()
            val horizontalAlignment = Alignment.Start
            Column(modifier, Arrangement.Top, horizontalAlignment) {
                val modifier2 = Modifier.fillMaxWidth()
                val verticalAlignment = Alignment.CenterVertically
                val horizontalArrangement = Arrangement.Start
                Row(modifier2, horizontalArrangement, verticalAlignment) {
                val text = stringResource(R.string.fenvefen_domande_richiedente)
                val modifier3 = Modifier.padding(16f.dp)
                val colores = colorResource(R.color.colorPrimary)
                val fontSize = 18.sp
                val fontWeight = FontWeight.Bold
                Text(text, modifier3, colores, fontSize, fontWeight = fontWeight, maxLines = 1)
                }
                // The list lambda reads elencoDomande again, so the emptiness test and the
                // rendered items both follow the fragment's current list.
                val domande = fragment.domande.orEmpty()
                // An empty list shows the nessuna domanda text instead of the list, so the list is
                // never built with zero items.
                if (domande.isEmpty()) {
                    val modifier4 = Modifier.fillMaxSize()
                    val horizontalAlignment2 = Alignment.CenterHorizontally
                    val verticalArrangement = Arrangement.Center
                    Column(modifier4, verticalArrangement, horizontalAlignment2) {
                    val text3 = stringResource(R.string.assegnotemporaneo_nessuna_domanda)
                    Text(text3)
                    }
                } else {
                    val listModifier = Modifier.fillMaxSize().padding(start = 16f.dp, end = 16f.dp, bottom = 16f.dp)
                    // Questions are spaced 16f apart, compared with 8f between sections in
                    // SchedaMinoreContentLambda.
                    val listArrangement = Arrangement.spacedBy(16f.dp)
                    LazyColumn(listModifier, verticalArrangement = listArrangement, content = DomandeRichiedenteListLambda(fragment))
                }
            }
}
