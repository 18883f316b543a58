/*
 * Compose screen for the summary step. It shows a bold title row, a list built by
 * RiepilogoLazyColumnContent, and a fixed-width confirm button whose click handler is a
 * RiepilogoConfirmDialog bound to the fragment. The name, subtitle and tag arguments are only
 * passed through to the list builder.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import it.inps.mobile.app.tablet.R
import java.util.Locale

@Composable
fun RiepilogoContent(fragment: RiepilogoFragment, name: String, subtitle: String, tag: String) {
            // Every modifier chain below starts from this empty Modifier, so no size or padding
            // carries over from one element to the next.
            val modifier = Modifier
            val columnModifier = modifier.fillMaxSize()
            val startAlignment = Alignment.Start
            // A single 16dp value sets both the gap between the column's children and the padding
            // of the title and list.
            val spacing = 16f
            val columnArrangement = Arrangement.spacedBy(spacing.dp)
            // Outer column holding title, list and button
            Column(columnModifier, columnArrangement, startAlignment) {
            // Title row
            val rowModifier = modifier.fillMaxWidth().padding(spacing.dp)
            val centerVertically = Alignment.CenterVertically
            Row(rowModifier, verticalAlignment = centerVertically) {
            Text(
                stringResource(R.string.assegnotemporaneo_riepilogo),
                color = colorResource(R.color.colorPrimary), fontSize = 18.sp, fontWeight = FontWeight.Bold,
                maxLines = 1
            )
            }
            // Summary list
            val listModifier = modifier.fillMaxWidth().weight(1f).padding(start = spacing.dp, end = spacing.dp)
            // weight(1f) gives the list all the height left after the title and button, so the
            // button stays visible at the bottom however long the list grows.
            LazyColumn(listModifier) {
                // The builder object is constructed and then invoked at once, with this
                // LazyListScope as its argument.
                RiepilogoLazyColumnContent(
                    fragment,
                    name,
                    subtitle,
                    tag
                )(this)
            }
            // Confirm button, centered horizontally
            val buttonModifier = modifier.padding(8.dp).width(190.dp)
            val centerHorizontally = Alignment.CenterHorizontally
            // This align comes from ColumnScope and overrides the column's Start alignment for the
            // button only.
            val alignedButtonModifier = buttonModifier.align(centerHorizontally)
            Button(
                RiepilogoConfirmDialog(fragment), alignedButtonModifier
            ) {
                // Locale.ROOT keeps the uppercasing independent of the device language.
                Text(stringResource(R.string.assegnotemporaneo_invia_domanda).uppercase(Locale.ROOT))
            }
            }
}
