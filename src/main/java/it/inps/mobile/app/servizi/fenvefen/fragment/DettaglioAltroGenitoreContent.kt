package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Button
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.fenvefen.ui.SchedeButtonLambdas

/**
 * Item content of the detail list: a column of three centred buttons (evidences, declarations,
 * attachments), the last of which opens the attachments screen.
 */
@Composable
fun DettaglioAltroGenitoreContent(
    fragment: DettaglioDomandaAltroGenitoreFragment
) {
        val columnModifier = Modifier.fillMaxWidth()
        val verticalArrangement = Arrangement.Center
        // Column with the three action buttons
        Column(columnModifier, verticalArrangement, Alignment.Start) {
        // Every button gets a 225dp minimum width and is centred, so the three line up even with
        // labels of different length.
        val firstButtonModifier =
            Modifier.widthIn(min = 225.dp).align(Alignment.CenterHorizontally)
        Button(
            DettaglioAltroGenitoreNavigazione(fragment),
            firstButtonModifier,
            content = SchedeButtonLambdas.evidenceButton
        )
        val secondButtonModifier =
            Modifier.widthIn(min = 225.dp).align(Alignment.CenterHorizontally)
        Button(
            { NavigateToDichiarazioniAction(fragment).invoke() },
            secondButtonModifier,
            content = SchedeButtonLambdas.viewDeclarationsButton
        )
        val allegatiButtonModifier =
            Modifier.widthIn(min = 225.dp).align(Alignment.CenterHorizontally)
        Button(
            DettaglioAltroGenitoreNavigateToAllegati(fragment),
            allegatiButtonModifier,
            content = SchedeButtonLambdas.viewAttachmentsButton
        )
        }
}
