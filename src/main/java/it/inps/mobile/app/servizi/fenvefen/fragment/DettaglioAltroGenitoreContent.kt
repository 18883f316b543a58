/*
 * Builds the action area of the other parent's request detail: a full-width column of three
 * stacked buttons, each at least 225 dp wide and centred. Each button gets its own click object
 * built from the same fragment, and labels come from shared lambdas in SchedeButtonLambdas. The
 * third button's action opens the attachments screen.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import app.fenvefen.ui.SchedeButtonLambdas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Button
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.unit.dp

@Composable
fun DettaglioAltroGenitoreContent(
    fragment: DettaglioDomandaAltroGenitoreFragment
) {
        val columnModifier = Modifier.fillMaxWidth()
        // Center only moves the buttons when the column is given more height than they need;
        // horizontal placement comes from each button's own align.
        val verticalArrangement = Arrangement.Center
        // Column with the three action buttons
        Column(columnModifier, verticalArrangement, Alignment.Start) {
        val firstButtonModifier = run {
            // The 225 dp floor gives all three buttons a common minimum width whatever their label
            // length, and align centres each one despite the column's Start alignment.
            Modifier.widthIn(min = 225.dp).align(Alignment.CenterHorizontally)
        }
        Button(
            DettaglioAltroGenitoreNavigazione(fragment),
            firstButtonModifier,
            content = SchedeButtonLambdas.evidenceButton
        )
        val secondButtonModifier = run {
            Modifier.widthIn(min = 225.dp).align(Alignment.CenterHorizontally)
        }
        Button(
            NavigateToDichiarazioniAction(fragment),
            secondButtonModifier,
            content = SchedeButtonLambdas.viewDeclarationsButton
        )
        val allegatiButtonModifier = run {
            Modifier.widthIn(min = 225.dp).align(Alignment.CenterHorizontally)
        }
        // This action reads the fragment's args and domanda only when clicked, not while
        // composing.
        Button(
            DettaglioAltroGenitoreNavigateToAllegati(fragment),
            allegatiButtonModifier,
            content = SchedeButtonLambdas.viewAttachmentsButton
        )
        }

}
