/*
 * Compose screen that lists the declarations inside a scrollable column. It shows a bold title, a
 * responsibility text, a card filled by VisualizzaDichiarazioniContent, a privacy text, and a
 * close button handled by VisualizzaDichiarazioniNavigateBack. Both free texts come from the view
 * model's fieldValues rather than from string resources, so their wording is set by the view
 * model.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Card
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
fun VisualizzaDichiarazioniContent2(fragment: VisualizzaDichiarazioniFragment) {
            val modifier = Modifier
            // Scrollable column filling the screen
            val columnModifier = modifier.fillMaxSize().verticalScroll(rememberScrollState())
            val startAlignment = Alignment.Start
            // The whole screen scrolls as one block. Because the column's height is unbounded, the
            // button sits after the last text instead of being pinned to the bottom.
            Column(columnModifier, Arrangement.Top, startAlignment) {
            // Title row
            val rowModifier = modifier.fillMaxWidth()
            val centerVertically = Alignment.CenterVertically
            Row(rowModifier, Arrangement.Start, centerVertically) {
            val title = stringResource(R.string.fenvefen_dichiarazioni)
            // This spacing is local to the Row lambda, which is why it is declared again below for
            // the rest of the column.
            val spacing = 16f
            Text(
                title, modifier.padding(spacing.dp), colorResource(R.color.colorPrimary), 18.sp,
                fontWeight = FontWeight.Bold, maxLines = 1
            )
            }
            val spacing = 16f
            // If the lookup returns null, toString() renders the literal text null instead of
            // throwing.
            val responsabilitaModifier = modifier.fillMaxWidth().padding(spacing.dp)
            // Label looked up by exact key in the view model's field values. A renamed key changes
            // what is shown here.
            Text(
                fragment.viewModel.fieldValues.get("DettaglioDomanda_Responsabilita").toString(), responsabilitaModifier
            )
            // Card with the declarations
            Card(
                modifier.fillMaxWidth().padding(spacing.dp), backgroundColor =
                colorResource(R.color.coloreCards)
            ) { VisualizzaDichiarazioniContent(fragment) }
            // The privacy text follows the same lookup rule as the responsibility text, using its
            // own key.
            val privacyModifier = modifier.fillMaxWidth().padding(spacing.dp)
            Text(
                fragment.viewModel.fieldValues.get("DettaglioDomanda_DichiaroLetturaPrivacy").toString(), privacyModifier
            )
            // Back button, centered horizontally
            val buttonModifier = modifier.padding(8.dp).width(190.dp)
            val centerHorizontally = Alignment.CenterHorizontally
            // This is ColumnScope's align, so only the button is centered while the other children
            // stay start-aligned.
            val alignedButtonModifier = buttonModifier.align(centerHorizontally)
            Button(
                VisualizzaDichiarazioniNavigateBack(fragment), alignedButtonModifier
            ) {
                // Locale.ROOT keeps the uppercasing independent of the device language.
                Text(stringResource(R.string.chiudi).uppercase(Locale.ROOT), fontWeight = FontWeight.Bold)
            }
            }
}
