/*
 * Renders one child form of the application, as seen by the other parent, as a column of label and
 * value rows drawn by fragment.ShowSections, followed by action buttons. Coded fields are mapped
 * to display text: "true"/"false" become yes/no resources, and "0"/"1"/"2" become texts looked up
 * in the shared view model's fieldValues. Any other value becomes the nd resource. The buttons
 * come from the entry of listaSchede with the same idScheda. When
 * fragment.args.presenzaBloccoSchedaAttivo is "true", a warning row is shown and only
 * "Aggiungi_Figlio" actions get a button. Otherwise every listed action gets one.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import app.fenvefen.ui.SchedeButtonLambdas
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.fenvefen.ui.formatDate
import app.network.StringUtils
import it.inps.mobile.app.servizi.fenvefen.model.DettaglioDomanda
import it.inps.mobile.app.servizi.fenvefen.model.Domanda
import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.Lambda

/** Content listing the details of a child's form and the actions allowed on it. */
@Composable
fun DettaglioAltroGenitoreSchedaContent(
    fragment: DettaglioDomandaAltroGenitoreFragment,
    dettaglioScheda: DettaglioDomanda.DettaglioScheda,
    listaSchede: ArrayList<Domanda.Scheda>
) {
            // This plain Modifier is the base of every width, height, padding and alignment
            // modifier below, so each chain starts empty rather than inheriting another.
            val modifier = Modifier
            // The context is read once and passed to every StringUtils.valueOrDefault call, each
            // of which uses a null default.
            val context = LocalContext.current
            Column(modifier, Arrangement.Top, Alignment.Start) {
            // Each detail row passes the label first and the value second; rows without a label
            // pass null as the label.
            fragment.ShowSections(
                    stringResource(R.string.assegnotemporaneo_codice_fiscale_minore),
                    StringUtils.valueOrDefault(context, dettaglioScheda.cFFiglio, null),
                    )
            // Both date rows pass the raw value through valueOrDefault first and then through
            // formatDate with false as the second argument.
            fragment.ShowSections(
                    stringResource(R.string.assegnotemporaneo_data_presentazione),
                    formatDate(
                            StringUtils.valueOrDefault(context, dettaglioScheda.dataPresentazioneFiglio, null), false),
                    )
            fragment.ShowSections(
                    stringResource(R.string.fenvefen_stato),
                    StringUtils.valueOrDefault(context, dettaglioScheda.descrizioneStatoScheda, null),
                    )
            fragment.ShowSections(
                    stringResource(
                            R.string.fenvefen_data_ultimo_aggiornamento),
                    formatDate(
                            StringUtils.valueOrDefault(context, dettaglioScheda.dataUltimaModificaStatoScheda, null), false),
                    )
            fragment.ShowSections(
                    stringResource(
                            R.string.fenvefen_presenta_qualita_di),
                    StringUtils.valueOrDefault(context, dettaglioScheda.tipoGenitore, null),
                    )
            val minoreDisabileLabel = stringResource(
                    R.string.assegnotemporaneo_minore_disabile)
            val figlioDisabile = dettaglioScheda.figlioDisabile
            val minoreDisabile: String
            // The literal is on the left, so a null figlioDisabile falls through to nd without a
            // null check. Values such as "TRUE" or "1" also give nd, because only the exact
            // strings match.
            if ("true" == figlioDisabile) {
                minoreDisabile = stringResource(R.string.si)
            } else if ("false" == figlioDisabile) {
                minoreDisabile = stringResource(R.string.no)
            } else {
                minoreDisabile = stringResource(R.string.nd)
            }
            fragment.ShowSections(minoreDisabileLabel, minoreDisabile)
            val figlioCaricoLabel = stringResource(R.string.fenvefen_dichiaro_figlio_carico)
            val dichiarazioneCaricoFiscale = dettaglioScheda.dichiarazioneCaricoFiscale
            // Same three-way mapping as the disability row; only the exact
            // strings "true" and "false" give yes or no.
            fragment.ShowSections(
                    figlioCaricoLabel,
                    if ("true" == dichiarazioneCaricoFiscale) stringResource(R.string.si) else if ("false" == dichiarazioneCaricoFiscale) stringResource(R.string.no) else stringResource(R.string.nd),
                    )
            val genitoreUnico = dettaglioScheda.genitoreUnico
            // Every coded-field lookup below reads sharedViewModel.value.fieldValues by key. A key
            // absent from the map hands null to valueOrDefault.
            val sharedViewModel = fragment.sharedViewModel
            val genitoreUnicoLabel: String
            // "0", "1" and "2" select the texts for no, no-not-cohabiting and yes respectively.
            // Null or any other code gives nd. The result is shown at 136 as a row with no label.
            when (genitoreUnico) {
                "0" -> {
                    genitoreUnicoLabel = StringUtils
                            .valueOrDefault(context,
                                    sharedViewModel.value
                                            .fieldValues["Figlio_GenitoreUnicoNo"], null)
                }
                "1" -> {
                    genitoreUnicoLabel =
                            StringUtils.valueOrDefault(context,
                                    sharedViewModel.value
                                            .fieldValues["Figlio_GenitoreUnicoNoNonConvivente"], null)
                }
                "2" -> {
                    genitoreUnicoLabel =
                            StringUtils.valueOrDefault(context,
                                    sharedViewModel.value
                                            .fieldValues["Figlio_GenitoreUnicoSi"], null)
                }
                else -> {
                    genitoreUnicoLabel = stringResource(R.string.nd)
                }
            }
            fragment.ShowSections(null, genitoreUnicoLabel)
            fragment.ShowSections(
                    stringResource(
                            R.string.assegnotemporaneo_codice_fiscale_altro_genitore),
                    StringUtils.valueOrDefault(context, dettaglioScheda.cFAltroGenitore, null),
                    )
            val pagaAl100 = dettaglioScheda.pagaAl100
            val percentualeLabel: String
            // Both "0" and "2" map to the DettaglioDomanda_50 text, and only "1" maps to
            // DettaglioDomanda_100. For example, "2" shows exactly what "0" shows. Any other
            // value, null included, gives nd.
            when (pagaAl100) {
                "0" -> {
                    percentualeLabel =
                            StringUtils.valueOrDefault(context,
                                    sharedViewModel.value
                                            .fieldValues["DettaglioDomanda_50"], null)
                }
                "1" -> {
                    percentualeLabel =
                            StringUtils.valueOrDefault(context,
                                    sharedViewModel.value
                                            .fieldValues["DettaglioDomanda_100"], null)
                }
                "2" -> {
                    percentualeLabel =
                            StringUtils.valueOrDefault(context,
                                    sharedViewModel.value
                                            .fieldValues["DettaglioDomanda_50"], null)
                }
                else -> {
                    percentualeLabel = stringResource(R.string.nd)
                }
            }
            // Like the single-parent row, the payment percentage is a value-only row with a null
            // label.
            fragment.ShowSections(null, percentualeLabel)
            fragment.ShowSections(
                    stringResource(
                            R.string.fenvefen_dati_pagamento_altro_genitore),
                    StringUtils.valueOrDefault(context, dettaglioScheda.descrizioneModalitaPagamentoAltroGenitore, null),
                    )
            // Only the exact string "true" blocks changes. Null, "false" or anything else takes
            // the else branch, which offers every action.
            val bloccoModifiche = "true" == fragment.args.presenzaBloccoSchedaAttivo
            val horizontalAlignment = Alignment.CenterHorizontally
            if (bloccoModifiche) {
                // Changes are blocked: show the warning row and only the "add child" action
                val fillWidth = modifier.fillMaxWidth()
                // One 8 dp value sets the row padding, the gap between the icon and the text, and
                // the spacer under the warning row.
                val spacing = 8f
                val rowModifier = fillWidth.padding(spacing.dp)
                val verticalAlignment = Alignment.CenterVertically
                Row(rowModifier, Arrangement.Start, verticalAlignment) {
                Icon(
                        Icons.Filled.Warning,
                        "",
                        tint = colorResource(R.color.warning))
                Spacer(
                        modifier.width(spacing.dp))
                // The warning text comes from the SyveraIndex_BloccoModificheToolTip field value,
                // not from a string resource.
                Text(
                        StringUtils.valueOrDefault(context, sharedViewModel.value
                                .fieldValues["SyveraIndex_BloccoModificheToolTip"], null))
                }
                Spacer(
                        modifier.height(spacing.dp))
                // Only the first scheda whose idScheda equals the detail's is used. If none
                // matches, azioniPossibili is null and no button is drawn.
                val scheda = listaSchede.firstOrNull { it.idScheda == dettaglioScheda.idScheda }
                val azioniPossibili = scheda?.azioniPossibili
                if (azioniPossibili != null) {
                    for (azione in azioniPossibili) {
                        // Each matching entry draws its own button, so if "Aggiungi_Figlio"
                        // appears twice in the list, two identical buttons appear.
                        if (azione == "Aggiungi_Figlio") {
                            // Buttons are at least 235 dp wide and centred in the column. The
                            // align call is the Column scope's horizontal alignment.
                            val buttonModifier = modifier.widthIn(min =
                                    235f.dp)
                            val alignedModifier = buttonModifier.align(
                                    horizontalAlignment)
                            // The click runs NavigateToSchedaMinoreAction2 for this fragment, and
                            // the fixed add-child label comes from
                            // SchedeButtonLambdas.addChildButton.
                            Button(
                                    NavigateToSchedaMinoreAction2(
                                            fragment), alignedModifier,
                                    content = SchedeButtonLambdas.addChildButton)
                        }
                    }
                }
            } else {
                // This repeats the blocked branch's lookup with an explicit null check. A missing
                // scheda or a null azioniPossibili both leave no buttons.
                var azioniPossibili: List<String>? = null
                val scheda = listaSchede.firstOrNull { it.idScheda == dettaglioScheda.idScheda }
                if (scheda != null) {
                    azioniPossibili = scheda.azioniPossibili
                }
                if (azioniPossibili != null) {
                    // Buttons follow the order of azioniPossibili, one per string, with no
                    // filtering. Duplicate strings give duplicate buttons.
                    for (azione in azioniPossibili) {
                        val buttonModifier = modifier.widthIn(min =
                                235f.dp)
                        val alignedModifier = buttonModifier.align(
                                horizontalAlignment)
                        // The click handler receives the action string together with the fragment
                        // and the form detail. ButtonLabelContent2 builds the label from the same
                        // string.
                        Button(
                                DettaglioAltroGenitoreNavigationLambda(
                                        azione, fragment, dettaglioScheda), alignedModifier) {
                                        ButtonLabelContent2(azione) }
                    }
                }
            }
            // This closing 4 dp spacer is added in both branches, even when no button was drawn.
            Spacer(
                    modifier.height(4f.dp))
            }
}
