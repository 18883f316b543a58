package app.fenvefen.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Button
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import it.inps.mobile.app.servizi.fenvefen.fragment.AllegatiTagClickAction
import it.inps.mobile.app.servizi.fenvefen.fragment.DettaglioDomandaRichiedenteFragment
import it.inps.mobile.app.servizi.fenvefen.fragment.RiepilogoButtonContent
import it.inps.mobile.app.servizi.fenvefen.model.ElencoAllegati

/**
 * Renders one attachment row: the item index selects an ElencoAllegati from data, which is shown
 * as a button.
 */
@Composable
fun ElencoAllegatiItemContent(
    data: List<*>,
    fragment: DettaglioDomandaRichiedenteFragment,
    index: Int,
) {
            // Throws if index is out of range or the element there is not an ElencoAllegati.
            val allegato = data[index] as ElencoAllegati
            val baseModifier = Modifier
            val columnModifier = baseModifier.fillMaxWidth()
            val verticalArrangement = Arrangement.Center
            Column(columnModifier, verticalArrangement, Alignment.Start) {
            val sizedModifier = baseModifier.widthIn(min = 225.dp)
            val alignment = Alignment.CenterHorizontally
            // The button modifier chains the sized modifier with the centring.
            val buttonModifier = sizedModifier.align(alignment)
            // A click hands both the attachment and the fragment to AllegatiTagClickAction, and
            // the label comes from RiepilogoButtonContent for the same attachment.
            Button(
                { AllegatiTagClickAction(allegato, fragment).invoke() },
                buttonModifier,
            ) {
                    RiepilogoButtonContent(allegato)
            }
            }
}
