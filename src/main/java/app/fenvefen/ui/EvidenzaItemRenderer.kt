package app.fenvefen.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import app.network.StringUtils
import it.inps.mobile.app.servizi.fenvefen.model.Evidenza
import it.inps.mobile.app.tablet.R

/**
 * Draws one row per Evidenza, chosen by position, so index must be within the bounds of items or
 * items[index] throws.
 */
@Composable
fun EvidenzaItemRenderer(items: List<Evidenza>, index: Int) {
            val evidenza = items[index]
            val modifier = Modifier
            val columnModifier = modifier.background(colorResource(R.color.coloreCards)).fillMaxWidth()
            // Column layout node with the card background
            Column(columnModifier) {
            val textModifier = modifier.padding(8.dp)
            val testo = StringUtils.valueOrDefault(LocalContext.current, evidenza.tipoEvidenza, null)
            Text(testo, textModifier)
            }
}
