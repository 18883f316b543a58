package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.network.StringUtils
import it.inps.mobile.app.servizi.fenvefen.model.Domanda
import it.inps.mobile.app.tablet.R

/**
 * Card content for one domanda: its number, the status of each child, the submitter, and a button
 * that opens its detail.
 */
@Composable
fun DomandeAltroGenitoreItemContent(
    fragment: DomandeAltroGenitoreFragment,
    domanda: Domanda
) {
        // Column with the request data
        val intModifier = Modifier
        Column(intModifier, Arrangement.Top, Alignment.Start) {
        // The request number is formatted with the Context taken from LocalContext.
        fragment.showMessages(
            stringResource(R.string.assegnotemporaneo_numero_domanda),
            StringUtils.valueOrDefault(
                LocalContext.current,
                domanda.idDomanda, null
            ),
        )
        // Null schede and an empty list both show R.string.nd as the status.
        fragment.showMessages(
            stringResource(R.string.stato_domanda),
            run {
                val schedeNew = domanda.schede
                if (schedeNew == null) {
                    fragment.getString(R.string.nd)
                } else {
                    val statusBuilder = StringBuilder()
                    // One line per child: tax code and request status
                    for (scheda in schedeNew) {
                        // With more than one scheda, every line, the last one included, ends in
                        // "\n". Two schede A and B give "A: x\nB: y\n", while a single one gives
                        // "A: x" with no break.
                        statusBuilder.append(
                            scheda.cFFiglio + ": " + scheda.descrizioneDalreNex +
                                    (if (schedeNew.size > 1) "\n" else "")
                        )
                    }
                    val newValue = statusBuilder.toString()
                    // Reached when schede is an empty list, because the loop then appends nothing.
                    if (newValue.isEmpty()) {
                        fragment.getString(R.string.nd)
                    } else {
                        newValue
                    }
                }
            },
        )
        fragment.showMessages(
            stringResource(R.string.assegnotemporaneo_presentata_da),
            StringUtils.valueOrDefault(
                LocalContext.current,
                domanda.utenteInserimento, null
            ),
        )
        // Row holding the button, pushed to the end by a weighted spacer
        val rowModifier = Modifier.padding(end = 8.dp)
        Row(rowModifier, Arrangement.Start, Alignment.Top) {
        // A weight of 1 with no other weighted child takes all the leftover width of the row.
        val weightModifier =
            Modifier.weight(1.0f)
        Spacer(weightModifier)
        TextButton(
            DomandeAltroGenitoreNavigateToDettaglio(fragment, domanda),
            content = DomandeAltroGenitoreComposables.buttonContent,
        )
        }
        }
}
