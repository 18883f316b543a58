/*
 * Lays out the fenvefen home screen as one padded column. The column holds a title and button that
 * start the service, a divider, a second title, a card filled by HomeIntestazioneSimulazioneText,
 * and a simulation button. Clicks go to HomeServiceClickAction and HomeSimulazioneNavigation, and
 * each gets the same fragment. Both buttons use the spacing and minimum width declared inside the
 * column.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.fenvefen.ui.ButtonContent
import it.inps.mobile.app.tablet.R

/**
 * Main content of the Home screen of fenvefen: access to the service and the simulation card.
 */
@Composable
fun HomeFragmentContent(
    fragment: HomeFragment
) {
            // Every modifier chain below starts from this empty Modifier, so padding or width set
            // on one element never carries over to another.
            val modifier = Modifier
            val columnModifier = modifier.fillMaxSize().padding(16.dp)
            val horizontalAlignment = Alignment.CenterHorizontally
        Column(columnModifier, horizontalAlignment = horizontalAlignment) {

            val accediModifier = modifier.fillMaxWidth()
            val fontWeight = FontWeight.Bold
            Text(
                stringResource(R.string.accedi_al_servizio), accediModifier,
                colorResource(R.color.colorPrimary), 18.sp, fontWeight = fontWeight, maxLines = 1
            )

            // This single 8 dp spacing feeds the button padding, the divider's vertical padding
            // and the card's vertical padding.
            val spacing = 8f
            val buttonPadding = modifier.padding(spacing.dp)
            val buttonWidth = 190f
            // Padding comes before widthIn, so the 8 dp sits outside the 190 dp minimum: each
            // button is at least 8 + 190 + 8 = 206 dp wide and can grow wider.
            val buttonModifier = buttonPadding.widthIn(min = buttonWidth.dp)
            Button(
                HomeServiceClickAction(fragment), buttonModifier,
                content = ButtonContent.accediServizioButton
            )

            Divider(
                modifier.padding(vertical = spacing.dp), colorResource(R.color.light_gray),
                1.dp
            )

            val simulazioneModifier = modifier.fillMaxWidth()
            Text(
                stringResource(R.string.fenvefen_simulazione), simulazioneModifier,
                colorResource(R.color.colorPrimary), 18.sp, fontWeight = fontWeight, maxLines = 1
            )

            // The card has no fixed height, so its size follows whatever
            // HomeIntestazioneSimulazioneText emits.
            Card(
                modifier.fillMaxWidth().padding(vertical = spacing.dp),
                backgroundColor = colorResource(R.color.coloreCards),
                content = { HomeIntestazioneSimulazioneText(fragment) }
            )

            val simulazioneButtonModifier = modifier.padding(spacing.dp).widthIn(min = buttonWidth.dp)
            Button(
                HomeSimulazioneNavigation(fragment), simulazioneButtonModifier,
                content = ButtonContent.simulazioneButton
            )

        }
}
