/*
 * Builds the service description screen in Compose as a full-size column padded 16 dp at the
 * sides. The column holds a bold title row, a card whose content comes from IseeComposables, a
 * flexible spacer and two centered PDF buttons. Clicks go to ItalianDownloadStarter and
 * GermanAttestazioneAction, each built around the given fragment, so downloads run through that
 * fragment's state.
 */
package it.inps.mobile.app.servizi.consultazioneisee.fragment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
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
import app.isee.ui.IseeComposables
import it.inps.mobile.app.tablet.R

@Composable
fun DescrizioneServizioContent(fragment: DescrizioneServizioFragment) {
            // A plain Modifier is the start of every chain below, so no padding or size leaks from
            // one element into another.
            val modifier: Modifier = Modifier
            val fillModifier = modifier.fillMaxSize()
            val largeSpacing = 16f
            val columnModifier = fillModifier.padding(start = largeSpacing.dp, end = largeSpacing.dp)
            val start = Alignment.Start
            val smallSpacing = 8f
            // spacedBy puts 8 dp between each pair of children, in addition to any padding the
            // children have themselves.
            val arrangement = Arrangement.spacedBy(smallSpacing.dp)

            // Column holding the title row, the description card and the two buttons
            Column(columnModifier, arrangement, start) {

            // Row with the title
            val rowModifier = modifier.fillMaxWidth()
            val centerVertically = Alignment.CenterVertically
            Row(rowModifier, Arrangement.Start, centerVertically) {
            // The title is one line only, in the primary color at 18 sp, with 16 dp above and 8 dp
            // below.
            Text(
                stringResource(R.string.descrizione_del_servizio),
                modifier.padding(top = largeSpacing.dp, bottom = smallSpacing.dp),
                colorResource(R.color.colorPrimary),
                18.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
            )
            }

            // verticalScroll lets the description scroll inside the card, within the height the
            // column leaves it.
            Card(
                modifier.fillMaxWidth().verticalScroll(rememberScrollState()),
                backgroundColor = colorResource(R.color.coloreCards),
                elevation = 0.0f.dp,
                content = IseeComposables.serviceDescriptionLambda,
            )

            // This spacer is the only weighted child, so it takes all leftover height and pushes
            // the two buttons to the bottom.
            Spacer(modifier.weight(1f))

            val centerHorizontally = Alignment.CenterHorizontally
            // align overrides the column's Start alignment for this one button, centering it.
            val alignModifier = modifier.align(centerHorizontally)
            val italianButtonColors = ButtonDefaults.buttonColors(
                colorResource(R.color.colorAccent),
            )
            // The same fragment instance is handed to both click handlers.
            // Italian PDF button: a click starts ItalianDownloadStarter.
            Button(
                ItalianDownloadStarter(fragment),
                alignModifier,
                colors = italianButtonColors,
                content = IseeComposables.pdfButtonLambda,
            )

            // Only the second button gets 16 dp of bottom padding, which keeps it off the bottom
            // edge of the screen.
            val bottomPaddedModifier = modifier.padding(bottom = largeSpacing.dp)
            val germanModifier = bottomPaddedModifier.align(centerHorizontally)
            val germanButtonColors = ButtonDefaults.buttonColors(
                colorResource(R.color.colorAccent),
            )
            Button(
                GermanAttestazioneAction(fragment),
                germanModifier,
                colors = germanButtonColors,
                content = IseeComposables.pdfButtonDeLambda,
            )
            }
}
