/*
 * Shows the declarations screen as one padded text built from three HTML fields of the fragment's
 * view model: the responsibility list, then the header wrapped in h2, then the privacy text.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.core.text.HtmlCompat

@Composable
fun VisualizzaDichiarazioniContent(
    fragment: VisualizzaDichiarazioniFragment
) {
            val intModifier = Modifier.padding(8.dp)
            // A missing key yields the text "null" here through toString, and in the two fields
            // below through string concatenation with a null value.
            val responsabilita = fragment.viewModel
                .fieldValues["Dichiarazione_ResponsabilitaElencoPuntato"].toString()
            val intestazione = "<h2>" +
                    fragment.viewModel
                        .fieldValues["Dichiarazione_IntestazioneInformativa"] +
                    "</h2><br>"
            val privacy = fragment.viewModel
                .fieldValues["Dichiarazione_Privacy"] + "<br>"

            // The declarations are stored as HTML and shown as plain text
            Text(
                HtmlCompat.fromHtml(responsabilita + "<br><br>" + intestazione + privacy, HtmlCompat.FROM_HTML_MODE_LEGACY).toString(),
                intModifier
            )
}
