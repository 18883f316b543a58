/*
 * Renders the summary of one figlio as a column of label and value rows, each drawn through the
 * fragment's RiepilogoItem. Five rows always appear: tax code, disability flag, and the Art5 and
 * Art4 declarations. The other rows appear only when their source field is set or the child is
 * disabled. Some labels are looked up in the view model's fieldValues by key, and others come from
 * string resources. Coded fields are turned into text by fixed branches, and each branch set has a
 * catch-all default.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import it.inps.mobile.app.servizi.fenvefen.model.Figlio
import it.inps.mobile.app.tablet.R
import java.util.Locale
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

@Composable
fun RiepilogoFiglioContentLambda(figlio: Figlio, fragment: RiepilogoFragment) {
            Column {
            if (!figlio.tipoGenitore.descrizione.isNullOrEmpty()) {
                fragment.RiepilogoItem(
                    stringResource(R.string.assegnotemporaneo_presento_domanda),
                    figlio.tipoGenitore.descrizione.toString())
            }
            fragment.RiepilogoItem(
                stringResource(R.string.assegnotemporaneo_codice_fiscale_minore),
                figlio.codiceFiscale.uppercase(Locale.ROOT))

            fragment.RiepilogoItem(
                stringResource(R.string.assegnotemporaneo_minore_disabile),
                if (figlio.isDisabile) stringResource(R.string.si)
                else stringResource(R.string.no))

            if (figlio.isDisabile) {
                val gradoLabel = stringResource(R.string.fenvefen_grado_disabilita)
                // Codes 1 to 3 each map to a grade text. Any other value, for example "5", shows
                // the same medium-grade text as code 1.
                val disabilita = when (figlio.gradoDisabilita) {
                    "1" -> "Disabilità media"
                    "2" -> "Disabilità grave"
                    "3" -> "Non autosufficienza"
                    else -> "Disabilità media"
                }
                fragment.RiepilogoItem(gradoLabel, disabilita)
            }

            if (figlio.codiceFiscaleAltroGenitore.isNotEmpty()) {
                fragment.RiepilogoItem(
                    stringResource(R.string.assegnotemporaneo_codice_fiscale_altro_genitore),
                    figlio.codiceFiscaleAltroGenitore.uppercase(Locale.ROOT))
            }

            if (figlio.genitoreUnico != "") {
                val genitoreUnico = figlio.genitoreUnico
                // "0" and "1" select the two negative messages, and any other non-empty code, such
                // as "2", selects the affirmative one. The chosen message is passed as the label,
                // with a null value.
                val genitoreUnicoMessage = if (genitoreUnico == "0") {
                    fragment.viewModel.fieldValues.get("Figlio_GenitoreUnicoNo").toString()
                } else if (genitoreUnico == "1") {
                    fragment.viewModel.fieldValues.get("Figlio_GenitoreUnicoNoNonConvivente").toString()
                } else {
                    fragment.viewModel.fieldValues.get("Figlio_GenitoreUnicoSi").toString()
                }
                fragment.RiepilogoItem(
                    genitoreUnicoMessage,
                    null)
            }

            if (figlio.modalitaRiparatizione != "") {
                // "0" selects the DettaglioDomanda_100 text, and any other non-empty code selects
                // DettaglioDomanda_50. This text is passed as the value, with a null label.
                val text = if (figlio.modalitaRiparatizione == "0") {
                    fragment.viewModel.fieldValues.get("DettaglioDomanda_100").toString()
                } else {
                    fragment.viewModel.fieldValues.get("DettaglioDomanda_50").toString()
                }
                fragment.RiepilogoItem(null, text)
            }

            // fieldValues lookups go through toString, so a lookup that yields null shows as the
            // text null rather than failing.
            val strArt5 = fragment.viewModel.fieldValues.get("DettaglioDomanda_Art5").toString()
            val composedArt5 = if (figlio.dichiarazioneArt5) stringResource(R.string.si)
            else stringResource(R.string.no)
            fragment.RiepilogoItem(strArt5, composedArt5)

            val strArt4 = fragment.viewModel.fieldValues.get("DettaglioDomanda_Art4").toString()
            val composedArt4 = if (figlio.dichiarazioneArt4) stringResource(R.string.si)
            else stringResource(R.string.no)
            fragment.RiepilogoItem(strArt4, composedArt4)

            val pagFigli = figlio.pagamentoFigli
            // Whether this row appears depends on pagamentoFigli being non-empty, but the row
            // displays datiPagamento and dettaglioIBAN. A null method description makes the text
            // start empty.
            if (pagFigli != "") {
                val modPagamento = figlio.datiPagamento.modalitaPagamento.descrizione
                val textIban = StringBuilder(modPagamento ?: "")
                if (figlio.dettaglioIBAN.isNotEmpty()) {
                    textIban.append("\n").append(figlio.dettaglioIBAN)
                }
                fragment.RiepilogoItem(
                    fragment.viewModel.fieldValues.get("AltroGenitore_IntestazioneDatiPagamento").toString(),
                    textIban.toString())
            }
            }
}
