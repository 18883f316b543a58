/*
 * Renders one child's scheda as a read-only Compose column inside a
 * DettaglioDomandaRichiedenteFragment, followed by that scheda's action buttons. Every row goes
 * through fragment.QuestionInfo. Labels come from string resources, and several values are looked
 * up by key in the view model's fieldValues. Which rows appear depends on fkTipoGenitore. Which
 * buttons appear depends on the fragment's bloccoModifiche argument and on the azioniPossibili of
 * the matching entry in listaSchede.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.format.TextFormatter
import it.inps.mobile.app.servizi.fenvefen.model.DettaglioDomanda
import it.inps.mobile.app.servizi.fenvefen.model.Domanda
import it.inps.mobile.app.tablet.R
import java.util.ArrayList

/**
 * scheda supplies the displayed values. listaSchede is searched by idScheda only to find the
 * actions allowed for that scheda, so an id missing from it yields no buttons.
 */
class DettaglioSchedaContent(
    val fragment: DettaglioDomandaRichiedenteFragment,
    val scheda: DettaglioDomanda.DettaglioScheda,
    val listaSchede: ArrayList<Domanda.Scheda>
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Column {

            //Codice Fiscale Figlio
            fragment.QuestionInfo(
                stringResource(R.string.assegnotemporaneo_codice_fiscale_minore),
                TextFormatter.format(null, scheda.cFFiglio)
            )

            //Data Presentazione Scheda Figlio
            fragment.QuestionInfo(
                stringResource(R.string.assegnotemporaneo_data_presentazione),
                TextFormatter.formatDate(
                    TextFormatter.format(null, scheda.dataPresentazioneFiglio),
                    false
                )
            )

            //Stato Scheda
            fragment.QuestionInfo(
                stringResource(R.string.fenvefen_stato),
                TextFormatter.format(null, scheda.descrizioneStatoScheda)
            )
            //Data Ultimo Aggiornamento
            fragment.QuestionInfo(
                stringResource(R.string.fenvefen_data_ultimo_aggiornamento),
                TextFormatter.formatDate(
                    TextFormatter.format(null, scheda.dataUltimaModificaStatoScheda),
                    false
                )
            )
            //Qualità Di
            fragment.QuestionInfo(
                stringResource(R.string.fenvefen_presenta_qualita_di),
                TextFormatter.format(null, scheda.tipoGenitore)
            )

            //Minore Disabile
            fragment.QuestionInfo(
                stringResource(R.string.assegnotemporaneo_minore_disabile),
                when (scheda.figlioDisabile) {
                    "true" -> stringResource(R.string.si)
                    "false" -> stringResource(R.string.no)
                    else -> stringResource(R.string.nd)
                }
            )

            //Dichiaro figlio a Carico Fiscale
            fragment.QuestionInfo(
                stringResource(R.string.fenvefen_dichiaro_figlio_carico),
                when (scheda.dichiarazioneCaricoFiscale) {
                    "true" -> stringResource(R.string.si)
                    "false" -> stringResource(R.string.no)
                    else -> stringResource(R.string.nd)
                }
            )

            //Stato nucleo oppure genitore unico
            if (scheda.fkTipoGenitore == "6") {
                // When fkTipoGenitore is "6", dichiarazioniStatoNucleo picks one of three
                // fieldValues keys: "1" Figlio_Convivente, "2" Figlio_NonConvivente, "3"
                // Figlio_Orfano. The row has no label, so the looked-up text stands on its own.
                fragment.QuestionInfo(
                    null, (when (scheda.dichiarazioniStatoNucleo) {
                        "1" -> TextFormatter.format(
                            null,
                            fragment.viewModel.value.fieldValues["Figlio_Convivente"]
                        )

                        "2" -> TextFormatter.format(
                            null,
                            fragment.viewModel.value.fieldValues["Figlio_NonConvivente"]
                        )

                        "3" ->
                            TextFormatter.format(
                                null,
                                fragment.viewModel.value.fieldValues["Figlio_Orfano"]
                            )

                        // A null code, like any unmatched code, shows the nd string instead of a
                        // looked-up value.
                        null -> stringResource(R.string.nd)

                        else -> stringResource(R.string.nd)
                    })
                )
            } else {
                // For any other fkTipoGenitore, including null, genitoreUnico chooses the text:
                // "0" Figlio_GenitoreUnicoNo, "1" Figlio_GenitoreUnicoNoNonConvivente, "2"
                // Figlio_GenitoreUnicoSi, and anything else nd.
                fragment.QuestionInfo(
                    null,
                    when (scheda.genitoreUnico) {
                        "0" -> TextFormatter.format(
                            null,
                            fragment.viewModel.value.fieldValues["Figlio_GenitoreUnicoNo"]
                        )

                        "1" -> TextFormatter.format(
                            null,
                            fragment.viewModel.value.fieldValues["Figlio_GenitoreUnicoNoNonConvivente"]
                        )

                        "2" ->
                            TextFormatter.format(
                                null,
                                fragment.viewModel.value.fieldValues["Figlio_GenitoreUnicoSi"]
                            )

                        null -> stringResource(R.string.nd)
                        else -> stringResource(R.string.nd)
                    }
                )
            }

            //Codice fiscale altro genitore
            if (scheda.fkTipoGenitore != "6") {
                // This block and the two after it each repeat the check on fkTipoGenitore. So when
                // it is "6", the other parent's tax code, the pagaAl100 row and the other parent's
                // payment description are all hidden.
                fragment.QuestionInfo(
                    stringResource(R.string.assegnotemporaneo_codice_fiscale_altro_genitore),
                    TextFormatter.format(null, scheda.cFAltroGenitore)
                )
            }

            //Paga al 100%
            if (scheda.fkTipoGenitore != "6") {
                // Codes "0" and "2" both show the DettaglioDomanda_50 text, and "1" shows
                // DettaglioDomanda_100. For example, pagaAl100 = "2" displays the same line as
                // "0".
                fragment.QuestionInfo(
                    null,
                    when (scheda.pagaAl100) {
                        "0" -> TextFormatter.format(
                            null,
                            fragment.viewModel.value.fieldValues["DettaglioDomanda_50"]
                        )

                        "1" -> TextFormatter.format(
                            null,
                            fragment.viewModel.value.fieldValues["DettaglioDomanda_100"]
                        )

                        "2" ->
                            TextFormatter.format(
                                null,
                                fragment.viewModel.value.fieldValues["DettaglioDomanda_50"]
                            )

                        null -> stringResource(R.string.nd)
                        else -> stringResource(R.string.nd)
                    }
                )
            }

            //Descrizione modalità pagamento altro genitore
            if (scheda.fkTipoGenitore != "6") {
                // The payment description row is left out entirely when the value is null or
                // empty, rather than passing it to TextFormatter.
                if (!scheda.descrizioneModalitaPagamentoAltroGenitore.isNullOrEmpty())
                    fragment.QuestionInfo(
                        stringResource(R.string.fenvefen_dati_pagamento_altro_genitore),
                        TextFormatter.format(null, scheda.descrizioneModalitaPagamentoAltroGenitore)
                    )
            }

            // bloccoModifiche is compared as a string. Only the exact value "true" locks the
            // scheda; any other value, including "false", shows the full action list.
            when (fragment.args.bloccoModifiche) {
                "true" -> {
                    // The lock warning shows the SyveraIndex_BloccoModificheToolTip text from
                    // fieldValues beside a warning icon tinted with the warning color.
                    Row(
                        Modifier.fillMaxWidth().padding(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(Icons.Filled.Warning, null, tint = colorResource(R.color.warning))
                        Spacer(Modifier.width(8.dp))
                        Text(
                            TextFormatter.format(
                                null,
                                fragment.viewModel.value.fieldValues["SyveraIndex_BloccoModificheToolTip"]
                            )
                        )
                    }
                    Spacer(Modifier.height(8.dp))

                    // The matching Scheda is found by idScheda. If listaSchede holds duplicates,
                    // the first match is used; if there is no match, no buttons appear.
                    val sched = listaSchede.firstOrNull { it.idScheda == scheda.idScheda }

                    // With changes blocked only the "add child" action is offered
                    sched?.azioniPossibili?.forEach {
                        // Every action other than Aggiungi_Figlio is skipped, so a locked scheda
                        // shows one add-child button per Aggiungi_Figlio entry and nothing else.
                        when (it) {
                            "Aggiungi_Figlio" -> {
                                // Buttons are at least 235 dp wide and centred horizontally in the
                                // column.
                                Button(
                                    onClick = AggiungiFiglioClickAction(fragment),
                                    modifier = Modifier.widthIn(min = 235.dp).align(Alignment.CenterHorizontally)
                                ) {
                                    Text(stringResource(R.string.protezione_aggiungi_figlio))
                                }
                            }
                        }
                    }
                }

                else -> {
                    // Without the lock, each allowed action gets its own button.
                    // AzioneSchedaButtonContent draws the button's content, and
                    // AzioneSchedaClickAction receives the action, fragment and scheda for the
                    // click.
                    val op = listaSchede.firstOrNull { it.idScheda == scheda.idScheda }
                    op?.azioniPossibili?.forEach { azione ->
                        Button(
                            onClick = AzioneSchedaClickAction(azione, fragment, scheda),
                            modifier = Modifier.widthIn(min = 235.dp).align(Alignment.CenterHorizontally),
                            content = AzioneSchedaButtonContent(azione)
                        )
                    }
                }
            }
            Spacer(Modifier.height(4.dp))
        }
    }
}
