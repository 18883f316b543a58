package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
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
 * Fills the lazy list of EvidenzeDomandaFragment with one item per entry of listaEvidenze.
 */
internal class EvidenzeLazyListContent(private val fragment: EvidenzeDomandaFragment) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // The item count is listaEvidenze.size at the moment this block runs.
        val evidenze = fragment.evidenze

        // One list item per evidenza
        scope.items(evidenze.size) { index -> EvidenzaRow(evidenze, index) }
    }
}

/**
 * One row per Evidenza (the source-level form of app.fenvefen.ui.EvidenzaItemRenderer), chosen by
 * position, so index must be within the bounds of items or items[index] throws.
 */
@Composable
private fun EvidenzaRow(items: List<Evidenza>, index: Int) {
    val evidenza = items[index]
    // Column with the card background
    Column(Modifier.background(colorResource(R.color.coloreCards)).fillMaxWidth()) {
        Text(StringUtils.valueOrDefault(LocalContext.current, evidenza.tipoEvidenza, null), Modifier.padding(8.dp))
    }
}
