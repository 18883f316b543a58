/*
 * Builds the detail screen: a bold, primary-coloured, single-line heading followed by a full-width
 * card with 8dp corners and 4dp elevation, whose content is a DettaglioNotificaContentLambda bound
 * to the same fragment.
 */
package it.inps.mobile.app.servizi.gestionenotificheinps.fragment

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import it.inps.mobile.app.tablet.R

class DettaglioNotificaMessageLambda(
    @JvmField val fragment: DettaglioNotificaFragment
) {
    @Composable
    operator fun invoke() {
            val modifier = Modifier
            Column(modifier) {
            val titolo = stringResource(R.string.gestionenotificheinps_dettaglio_messaggio)
            // A fresh interaction source and a null indication make the heading tappable without
            // visual feedback; the tap runs UnitAction.
            val titleModifier = modifier.padding(16.dp).clickable(MutableInteractionSource(), null, onClick = UnitAction())
            val color = colorResource(R.color.colorPrimary)
            val fontSize = 18.sp
            val fontWeight = FontWeight.Bold
            // maxLines = 1 keeps the heading on one line however long the string resource is.
            Text(
                titolo, titleModifier, color, fontSize, fontWeight = fontWeight, maxLines = 1
            )
            // Card wrapping the notification detail
            val cardModifier = modifier.fillMaxWidth().padding(12.dp)
            val cardColor = colorResource(R.color.coloreCards)
            // The 12dp padding is applied after fillMaxWidth, so the card's edges stay 12dp inside
            // the column's sides.
            Card(
                cardModifier, RoundedCornerShape(8.dp), cardColor, elevation = 4.dp
            ) { DettaglioNotificaContentLambda(fragment)() }
            }
    }
}
