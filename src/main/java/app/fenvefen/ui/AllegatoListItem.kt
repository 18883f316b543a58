/*
 * Shows one attachment from a list as a full-width column that holds a single button.
 * allegati[index] throws IndexOutOfBoundsException unless index is in 0 until allegati.size. The
 * button is given an AllegatoTagTaskLauncher, built from that attachment and the fragment, as its
 * click handler, and RiepilogoButtonContent2 for the same attachment as its content.
 */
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
import it.inps.mobile.app.servizi.fenvefen.fragment.AllegatoTagTaskLauncher
import it.inps.mobile.app.servizi.fenvefen.fragment.DettaglioDomandaAltroGenitoreFragment
import it.inps.mobile.app.servizi.fenvefen.fragment.RiepilogoButtonContent2
import it.inps.mobile.app.servizi.fenvefen.model.ElencoAllegati

/**
 * One row of the attachments list: index is the row index into allegati.
 */
@Composable
fun AllegatoListItem(
    allegati: List<ElencoAllegati>,
    fragment: DettaglioDomandaAltroGenitoreFragment,
    index: Int,
) {
            val allegato = allegati[index]
            val modifierCompanion = Modifier
            // The column fills the available width, so the button's alignment is measured against
            // the whole row.
            val columnModifier = modifierCompanion.fillMaxWidth()
            val arrangement = Arrangement.Center
            // Column layout node that holds the attachment button
            Column(columnModifier, arrangement, Alignment.Start) {
            // The button is at least 225 dp wide and grows past that if its content needs more
            // room, because no maximum is set.
            val modifier = modifierCompanion.widthIn(min = 225.dp)
            // This horizontal alignment is applied through align, so the button is centred even
            // though the column uses Alignment.Start.
            val verticalAlignment = Alignment.CenterHorizontally
            Button(
                AllegatoTagTaskLauncher(allegato, fragment),
                modifier.align(verticalAlignment),
            ) { RiepilogoButtonContent2(allegato) }
            }
}
