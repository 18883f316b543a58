/*
 * Builds the inner column of the other-parent question card by calling fragment.ShowSections once
 * per section with a label from string resources and a value taken from fragment.domanda. Each
 * value passes through StringUtils.valueOrDefault with the composition's context and a null
 * default, so a missing question or field is handed to that helper rather than shown raw. Sections
 * appear in a fixed order: protocol number, submitted by, the optional submitted-from section,
 * then payment data.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.network.StringUtils
import it.inps.mobile.app.tablet.R

/**
 * Colonna interna della card del `DettaglioDomandaAltroGenitoreFragment`:
 * le sezioni numero protocollo, presentata da, presentata dal (opzionale)
 * e dati di pagamento.
 */
@Composable
fun DettaglioDomandaAltroGenitoreContent2(
    fragment: DettaglioDomandaAltroGenitoreFragment,
) {
            val modifier = Modifier
            // The same context is handed to every valueOrDefault call below, so all sections
            // resolve defaults against one context.
            val context = LocalContext.current
            Column(modifier, Arrangement.Top, Alignment.Start) {

            val string = stringResource(R.string.numero_protocollo)
            val domanda = fragment.domanda
            // The safe call means a null domanda still produces the section, with null given to
            // valueOrDefault as the value.
            fragment.ShowSections(
                string,
                StringUtils.valueOrDefault(context, domanda?.numeroProtocollo, null),
            )

            val string2 = stringResource(R.string.assegnotemporaneo_presentata_da)

            val domanda3 = fragment.domanda

            fragment.ShowSections(
                string2,
                StringUtils.valueOrDefault(context, domanda3?.cFUtenteRichiedente, null),
            )


            val domanda5 = fragment.domanda

            // Only a null presentataDa hides this section; an empty string still shows it, with
            // whatever valueOrDefault returns for it.
            if (domanda5?.presentataDa != null) {

                val string3 = stringResource(R.string.assegnotemporaneo_presentata_dal)

                val domanda7 = fragment.domanda

                fragment.ShowSections(
                    string3,
                    StringUtils.valueOrDefault(context, domanda7?.presentataDa, null),
                )
            }

            val string4 = stringResource(R.string.fenvefen_dati_pagamento_richiedente)

            // fragment.domanda is read again at each use rather than kept in one local, so each
            // section takes whatever the property returns at that moment.
            val domanda9 = fragment.domanda

            val pagamentoIBAN = domanda9?.pagamentoIBAN

            val pagamento: String
            // Senza IBAN si mostra solo la modalita' di pagamento
            if (pagamentoIBAN == null || pagamentoIBAN.length == 0) {

                val domanda20 = fragment.domanda

                pagamento = StringUtils.valueOrDefault(context, domanda20?.modalitaPagamento, null)
            } else {

                // Two format arguments are spread into getString in this order, payment mode then
                // IBAN, matching the two placeholders expected by
                // fenvefen_modalita_pagamento_iban; for example, a mode of "bonifico" with a
                // non-empty IBAN yields one string holding both.
                val val6 = arrayOfNulls<Any>(2)

                val domanda14 = fragment.domanda

                val6[0] = StringUtils.valueOrDefault(context, domanda14?.modalitaPagamento, null)

                val domanda17 = fragment.domanda

                val6[1] = StringUtils.valueOrDefault(context, domanda17?.pagamentoIBAN, null)

                pagamento = fragment.getString(R.string.fenvefen_modalita_pagamento_iban, *val6)
            }

            // Whichever branch ran, the payment section is always shown, unlike the optional
            // section above.
            fragment.ShowSections(
                string4,
                pagamento,
            )
            }
}
