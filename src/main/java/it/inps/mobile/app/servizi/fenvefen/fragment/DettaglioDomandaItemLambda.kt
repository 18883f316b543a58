package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.network.StringUtils
import it.inps.mobile.app.tablet.R

/**
 * Lambda per l'item del dettaglio richiedente
 */
@Composable
fun DettaglioDomandaItemLambda(
    fragment: DettaglioDomandaRichiedenteFragment
) {
            val modifier = Modifier.fillMaxWidth()
            val colores = colorResource(R.color.coloreCards)
            val dp = 0.toFloat()
            Card(modifier, backgroundColor = colores, elevation = dp.dp) { DettaglioDomandaCardContent(fragment) }
}

/**
 * The card of the applicant's application: protocol number, submitter, submitted by (when given)
 * and payment data, as the other parent's detail card shows them.
 */
@Composable
fun DettaglioDomandaCardContent(fragment: DettaglioDomandaRichiedenteFragment) {
    val context = LocalContext.current
    val domanda = fragment.domanda
    Column(Modifier, Arrangement.Top, Alignment.Start) {
        fragment.ShowDettaglioTexts(
            stringResource(R.string.numero_protocollo),
            StringUtils.valueOrDefault(context, domanda?.numeroProtocollo, null)
        )
        fragment.ShowDettaglioTexts(
            stringResource(R.string.assegnotemporaneo_presentata_da),
            StringUtils.valueOrDefault(context, domanda?.cFUtenteRichiedente, null)
        )
        if (domanda?.presentataDa != null) {
            fragment.ShowDettaglioTexts(
                stringResource(R.string.assegnotemporaneo_presentata_dal),
                StringUtils.valueOrDefault(context, domanda.presentataDa, null)
            )
        }
        val iban = domanda?.pagamentoIBAN
        val pagamento = if (iban.isNullOrEmpty()) {
            StringUtils.valueOrDefault(context, domanda?.modalitaPagamento, null)
        } else {
            fragment.getString(
                R.string.fenvefen_modalita_pagamento_iban,
                StringUtils.valueOrDefault(context, domanda?.modalitaPagamento, null),
                iban
            )
        }
        fragment.ShowDettaglioTexts(stringResource(R.string.fenvefen_dati_pagamento_richiedente), pagamento)
    }
}
