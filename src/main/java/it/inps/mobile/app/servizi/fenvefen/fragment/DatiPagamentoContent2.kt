/*
 * Builds the scrollable payment-data screen: a bold one-line title, a card holding
 * DatiPagamentoContent, a main ModalitaPagamentoSection, then one extra section for each child
 * whose modalitaRiparatizione equals "2", and finally a confirm button. All data comes through the
 * fragment. The view model's figli list drives the extra sections, and the modalita code decides
 * whether the button is enabled. Pressing the button hands control to DatiPagamentoConfirmAction,
 * built around the same fragment.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.fenvefen.ui.AssegnoButtonLambdas
import app.fenvefen.ui.PagamentoViewModel
import it.inps.mobile.app.servizi.fenvefen.model.ModalitaPagamento
import it.inps.mobile.app.tablet.R

@Composable
fun DatiPagamentoContent2(datiPagamentoFragment: DatiPagamentoFragment) {
            val modifierCompanion = Modifier
            val columnModifier = modifierCompanion.fillMaxSize().padding(16.dp).verticalScroll(rememberScrollState())
            val horizontalAlignment = Alignment.Start
            // The same value 8 sets both the gap between the column's children and the button's
            // padding below, so changing it moves both.
            val spacing = 8f
            val arrangement = Arrangement.spacedBy(spacing.dp)
            val fragment = datiPagamentoFragment
            // Scrollable outer column
            Column(columnModifier, arrangement, horizontalAlignment) {

            // Title row
            val rowModifier = modifierCompanion.fillMaxWidth()
            val verticalAlignment = Alignment.Top
            Row(rowModifier, Arrangement.Start, verticalAlignment) {
            Text(
                stringResource(R.string.assegnotemporaneo_dati_pagamento), color =
                colorResource(R.color.colorPrimary), fontSize = 18.sp, fontWeight = FontWeight.Bold, maxLines = 1
            )
            }

            Card(
                modifierCompanion.fillMaxWidth(), backgroundColor =
                colorResource(R.color.coloreCards)
            ) { DatiPagamentoContent(fragment) }
            // The main section passes false and two nulls, while the per-child sections below pass
            // true, the other parent's codice fiscale and the child.
            fragment.ModalitaPagamentoSection(false, null, null)

            // One extra section for each child paid to the other parent
            // Sections follow the order of figli. An empty list adds none, and duplicate entries
            // produce duplicate sections.
            for (figlio in (fragment.viewModel.value as PagamentoViewModel).figli) {
                // Only an exact string match with "2" adds a section; any other value, null
                // included, is skipped.
                if (figlio.modalitaRiparatizione == "2") {
                    fragment.ModalitaPagamentoSection(
                        true, figlio.codiceFiscaleAltroGenitore, figlio
                    )
                }
            }

            // The button is enabled for every codice except exactly "-1".
            val enabled = (fragment.modalita.value as ModalitaPagamento).codice != "-1"
            val buttonModifier = modifierCompanion.padding(spacing.dp).width(190.dp)
            val buttonAlignment = Alignment.CenterHorizontally
            // align is the column-scope modifier, so it centres the 190dp-wide button horizontally
            // even though the column aligns its other children at Start.
            val alignedModifier = buttonModifier.align(buttonAlignment)
            Button(
                DatiPagamentoConfirmAction(fragment), alignedModifier, enabled,
                content = AssegnoButtonLambdas.avantiButtonLambda
            )
            }
}
