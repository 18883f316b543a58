/*
 * Renders the closing section of the summary list as three full-width cards in coloreCards. The
 * first card holds RiepilogoContentLambda's content, the second the responsibility declaration and
 * the third the privacy notice. The last two assemble HTML strings from the fragment's
 * viewModel.fieldValues and pass them to the fragment's TitilliumText. RiepilogoLazyColumnContent
 * places this whole block as the last item of its list.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import it.inps.mobile.app.tablet.R

@Composable
fun RiepilogoCardsContent(riepilogoFragment: RiepilogoFragment) {
            val modifier = Modifier
            // three summary cards separated by 16dp spacers
            Card(
                modifier.fillMaxWidth(),
                backgroundColor = colorResource(R.color.coloreCards)
            ) {
                RiepilogoContentLambda(riepilogoFragment)
            }
            Spacer(modifier.height(16.dp))
            Card(
                modifier.fillMaxWidth(),
                backgroundColor = colorResource(R.color.coloreCards)
            ) {
                ResponsabilitaCard(riepilogoFragment)
            }
            Spacer(modifier.height(16.dp))
            // Only the last card gets a 16 bottom padding.
            // This is the one layout difference between the three cards.
            Card(
                modifier.fillMaxWidth().padding(bottom = 16.dp),
                backgroundColor = colorResource(R.color.coloreCards)
            ) {
                InformativaCard(riepilogoFragment)
            }
}

/** Column showing the declaration of responsibility as HTML. */
@Composable
private fun ResponsabilitaCard(fragment: RiepilogoFragment) {
            Column(Modifier.padding(8.dp)) {
            val html = StringBuilder("<h2>")
            // Unlike the line below, this value is appended without toString().
            // StringBuilder.append on a null value still writes "null", so both lines give the
            // same result on a missing key.
            html.append(fragment.viewModel.fieldValues.get("DettaglioDomanda_Responsabilita"))
            html.append("</h2><br><br>")
            html.append(fragment.viewModel.fieldValues.get("Dichiarazione_ResponsabilitaElencoPuntato").toString())
            // No HtmlCompat call is made here, unlike in DichiarazioniContent: the raw markup
            // string itself goes to TitilliumText.
            fragment.TitilliumText(html.toString())
            }
}

/** Content showing the privacy notice as HTML. */
@Composable
private fun InformativaCard(fragment: RiepilogoFragment) {
            Column(Modifier.padding(8.dp)) {
            // Produces the same "<h2>heading</h2><br>privacy<br>" string that the
            // DichiarazioniContent card builds from intestazione and privacy.
            val informativa = StringBuilder().apply {
                append("<h2>")
                append(fragment.viewModel.fieldValues["Dichiarazione_IntestazioneInformativa"])
                append("</h2><br>")
                append(fragment.viewModel.fieldValues["Dichiarazione_Privacy"])
                append("<br>")
            }.toString()
            fragment.TitilliumText(informativa)
            }
}
