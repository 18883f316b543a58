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
import app.fenvefen.ui.DettaglioButtonLambdas

// Column with three centered action buttons
@Composable
fun DettaglioDomandaItemContent(
    fragment: DettaglioDomandaRichiedenteFragment
) {
            val modifier = Modifier
            val colModifier = modifier.fillMaxWidth()
            val arrangement = Arrangement.Center
            val alignment = Alignment.Start
            Column(colModifier, arrangement, alignment) {
            // One width for all three buttons so they stack at the same 225 in the column.
            val buttonWidth = 225f
            // Each button builds its own modifier from the base one instead of sharing one
            // instance.
            val buttonModifier = modifier.widthIn(min = buttonWidth.dp)
            val centerAlignment = Alignment.CenterHorizontally
            val alignModifier = buttonModifier.align(centerAlignment)
            // Order on screen is evidenze, dichiarazioni, allegati; the three calls share all
            // trailing arguments and differ only in action and label.
            Button(
                DettaglioDomandaEvidenzeNavigation(fragment),
                alignModifier,
                content = DettaglioButtonLambdas.evidenceButton,
            )
            val buttonModifier2 = modifier.widthIn(min = buttonWidth.dp)
            val alignModifier2 = buttonModifier2.align(centerAlignment)
            Button(
                DettaglioDomandaDichiarazioniNavigation(fragment),
                alignModifier2,
                content = DettaglioButtonLambdas.viewDeclarationsButton,
            )
            val buttonModifier3 = modifier.widthIn(min = buttonWidth.dp)
            val alignModifier3 = buttonModifier3.align(centerAlignment)
            Button(
                DettaglioDomandaRichiedenteNavigateToAllegati(fragment),
                alignModifier3,
                content = DettaglioButtonLambdas.viewAttachmentsButton,
            )
            }
}
