/*
 * Builds the body of one application card: a gray label over the application number, a divider, a
 * gray label over one line per child sheet, and a text button aligned to the end of the row. The
 * button packs the number, the sheets as a JSON array and the first sheet's
 * presenzaBloccoSchedaAttivo into a bundle, then navigates to the detail destination with the
 * fragment's NavController. The button's label comes from the lambda shared in
 * DomandeAltroGenitoreComposables.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import app.network.StringUtils
import com.google.gson.Gson
import it.inps.mobile.app.servizi.fenvefen.model.Domanda
import it.inps.mobile.app.tablet.R
import java.util.Locale

/**
 * Card content for one of the applicant's applications (DomandaListItems): its number, the status
 * of each child and the button that opens its detail with the same arguments the other parent's
 * list passes.
 */
@Composable
fun DomandeRichiedenteContent(fragment: DomandeRichiedenteFragment, domanda: Domanda) {
    val context = LocalContext.current
    Column(Modifier.padding(8.dp), Arrangement.spacedBy(4.dp), Alignment.Start) {
        Text(stringResource(R.string.assegnotemporaneo_numero_domanda), color = Color.Gray)
        Text(StringUtils.valueOrDefault(context, domanda.idDomanda, null))
        Divider(color = Color.LightGray, thickness = 1.dp)
        Text(stringResource(R.string.stato_domanda), color = Color.Gray)
        // Null or empty schede give an empty string, so the next line shows the nd resource
        // instead. Two sheets give two lines, for example "CF1: stato1\nCF2: stato2".
        val stati = domanda.schede.orEmpty().joinToString("\n") { it.cFFiglio + ": " + it.descrizioneDalreNex }
        Text(stati.ifEmpty { stringResource(R.string.nd) })
        Row(Modifier.padding(end = 8.dp)) {
            // The weighted spacer takes all the free width and pushes the button to the end of the
            // row.
            Spacer(Modifier.weight(1.0f))
            // The bundle is built at click time from the domanda of this composition. Missing
            // schede become the JSON "[]", and a missing first sheet or flag becomes "false", so
            // the detail always receives all three keys.
            TextButton(onClick = {
                val bundle = bundleOf(
                    "idDomanda" to domanda.idDomanda,
                    "schede" to Gson().toJson(domanda.schede ?: emptyList<Domanda.Scheda>()),
                    "presenzaBloccoSchedaAttivo" to (domanda.schede?.firstOrNull()?.presenzaBloccoSchedaAttivo
                        ?: "false")
                )
                fragment.findNavController()
                    .navigate(R.id.action_domandeRichiedenteFragment_to_dettaglioDomandaRichiedenteFragment, bundle)
            }, content = DomandeAltroGenitoreComposables.buttonContent)
        }
    }
}

/** The label of the card's detail button. */
object DomandeAltroGenitoreComposables {
    /**
     * Kept in an object so every card shares one lambda instance. Upper-casing with Locale.ROOT
     * gives the same label whatever the device language is, for example with the Turkish dotted i.
     */
    val buttonContent: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.fenvefen_vai_al_dettaglio).uppercase(Locale.ROOT), fontWeight = FontWeight.Bold)
    }
}
