/*
 * Holds two composables. The first renders the declarations screen as one text block built from
 * labels in the view model's fieldValues. The second renders the applicant's payment summary. The
 * declaration text is assembled as HTML, parsed with HtmlCompat and then flattened with toString,
 * so bold and heading styling is lost and only the text and its line breaks remain. The payment
 * part joins the payment method description and the IBAN into one string beneath a gray heading.
 */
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
import androidx.core.text.HtmlCompat
import it.inps.mobile.app.tablet.R

@Composable
fun DichiarazioniContentLambda(fragment: DichiarazioniFragment) {
            val modifier = Modifier.padding(8.dp)
            // If a lookup returns null, string interpolation inserts the word null into the
            // markup.
            val nucleoFamiliarTitle = "<b>${fragment.viewModel.fieldValues.get("Dichiarazione_NucleoFamiliare")}</b><br>"
            val rdcList = "<ul>" +
                    "<li>${fragment.viewModel.fieldValues.get("Dichiarazione_ElencoNessunRdc")}</li>" +
                    "<li>${fragment.viewModel.fieldValues.get("Dichiarazioni_CasiParticolariANF")}</li>" +
                    "<li>${fragment.viewModel.fieldValues.get("Dichiarazione_ElencoPossessoIseeValido")}</li>" +
                    "</ul><br><br>"

            val dichiaraDi = "<b>${fragment.viewModel.fieldValues.get("Dichiarazione_DichiaroDi")}</b><br>"
            val requisitiList = "<ul>" +
                    "<li>${fragment.viewModel.fieldValues.get("Dichiarazione_ElencoCittadinanza")}</li>" +
                    "<li>${fragment.viewModel.fieldValues.get("Dichiarazione_ElencoSoggettoPagamentoImposta")}</li>" +
                    "<li>${fragment.viewModel.fieldValues.get("Dichiarazione_ElencoResidenteDomiciliatoFigli")}</li>" +
                    "<li>${fragment.viewModel.fieldValues.get("Dichiarazione_ElencoResidenteItaliaDueAnni")}</li>" +
                    "</ul><br><br>"

            val informativa = "<h2>${fragment.viewModel.fieldValues.get("Dichiarazione_IntestazioneInformativa")}</h2><br>"
            val privacyText = "${fragment.viewModel.fieldValues.get("Dichiarazione_Privacy")}<br>"

            // The order of concatenation sets the on-screen order: family unit heading and list,
            // then the declaration heading and requirements, then the notice heading and privacy
            // text.
            val textHtml = nucleoFamiliarTitle + rdcList + dichiaraDi + requisitiList + informativa + privacyText

            Text(
                HtmlCompat.fromHtml(textHtml, HtmlCompat.FROM_HTML_MODE_LEGACY).toString(),
                modifier
            )
}

@Composable
fun RiepilogoContentLambda(fragment: RiepilogoFragment) {
            val modifier = Modifier.padding(8.dp)
            Column(modifier, Arrangement.Top, Alignment.Start) {
            val descrizione = fragment.viewModel.datiPagamento.modalitaPagamento.descrizione
            // A null description gives an empty start, so when an IBAN is present the text begins
            // with a newline.
            val builder = StringBuilder(descrizione ?: "")
            // An empty IBAN leaves only the description in the text.
            if (fragment.viewModel.datiPagamento.iban.isNotEmpty()) {
                builder.append("\n").append(fragment.viewModel.datiPagamento.iban)
            }

            Text(
                stringResource(R.string.fenvefen_dati_pagamento_richiedente),
                color = Color.Gray
            )
            Text(
                builder.toString()
            )
            }
}
