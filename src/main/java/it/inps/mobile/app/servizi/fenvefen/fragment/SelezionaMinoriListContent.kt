/*
 * Composable that fills the screen with a column: a single-line bold title in the primary color,
 * then either a lazy list of the request's cards or a centered message when there are none. Each
 * list item's content comes from SelezionaMinoriLazyListContent, which receives both the cards and
 * the fragment, so item clicks can reach the fragment. Every layout modifier starts from the plain
 * Modifier.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import it.inps.mobile.app.servizi.fenvefen.model.DettaglioDomanda
import it.inps.mobile.app.tablet.R

// Title row, then either the list of minors or an empty message
@Composable
fun SelezionaMinoriListContent(
    schede: List<DettaglioDomanda.DettaglioScheda>,
    fragment: SelezionaMinoriFragment
) {
            val modifier = Modifier
            val fillModifier = modifier.fillMaxSize()
            val alignment = Alignment.Start
            // The outer column stacks children from the top and aligns them to the start edge.
            Column(fillModifier, Arrangement.Top, alignment) {
            val rowModifier = modifier.fillMaxWidth()
            val rowAlignment = Alignment.CenterVertically
            Row(rowModifier, Arrangement.Start, rowAlignment) {
            val resId = R.string.assegnotemporaneo_seleziona_minori
            val titleText = stringResource(resId)
            // A 16 dp padding surrounds the title on all sides.
            val padding = 16f
            val fontWeight = FontWeight.Bold
            // With maxLines = 1, a long title is cut to one line rather than pushing the list
            // down.
            Text(
                titleText,
                modifier.padding(padding.dp),
                colorResource(R.color.colorPrimary),
                18.sp,
                fontWeight = fontWeight,
                maxLines = 1
            )
            }
            // The same 16 dp value sets the list's start and end padding and the gap between
            // items, so cards sit 16 dp apart and 16 dp from each side.
            val padding = 16f
            // An empty list takes the else branch, so the lazy list is only created when there is
            // at least one card.
            if (!schede.isEmpty()) {
                val lazyModifier = modifier.fillMaxSize()
                val lazyPadding = lazyModifier.padding(start = padding.dp, end = padding.dp)
                val spacing = Arrangement.spacedBy(padding.dp)
                LazyColumn(
                    lazyPadding,
                    verticalArrangement = spacing,
                    content = SelezionaMinoriLazyListContent(schede, fragment)
                )
            } else {
                val emptyModifier = modifier.fillMaxSize()
                val emptyAlignment = Alignment.CenterHorizontally
                val emptySpacing = Arrangement.Center
                // Centered both vertically and horizontally within the remaining space.
                Column(emptyModifier, emptySpacing, emptyAlignment) {
                val errorText = stringResource(R.string.assegnotemporaneo_nessun_minore)
                Text(errorText)
                }
            }
            }
}
