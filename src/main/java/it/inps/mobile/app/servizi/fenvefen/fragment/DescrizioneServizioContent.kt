/*
 * Builds the service description screen as a full-size column with 16 dp side padding and 8 dp
 * between children. The column holds a bold title row, a card showing
 * DescrizioneServizioHtmlContent, and four full-width buttons. Each button's click handler is an
 * action object built from the same fragment, and each label comes from AssegnoButtonLabels.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.fenvefen.ui.AssegnoButtonLabels
import it.inps.mobile.app.tablet.R

@Composable
fun DescrizioneServizioContent(
    fragment: DescrizioneServizioFragment
) {
            val companion = Modifier
            val fillWidth = companion.fillMaxSize()
            // The 16 dp value is also the title's top padding, so the title sits as far from the
            // top as the column sits from the sides.
            val horizontalPadding = 16f
            val columnModifier = fillWidth.padding(horizontal = horizontalPadding.dp)
            val start = Alignment.Start
            // The 8 dp value serves as the gap between children, the title's bottom padding, the
            // divider's top offset and the last button's bottom padding, so changing it shifts all
            // four together.
            val spacing = 8f
            val arrangement = Arrangement.spacedBy(spacing.dp)
            Column(columnModifier, arrangement, start) {
            val rowModifier = companion.fillMaxWidth()
            val centerVertically = Alignment.CenterVertically
            Row(rowModifier, Arrangement.Start, centerVertically) {
            Text(
                stringResource(R.string.descrizione_del_servizio),
                companion.padding(top = horizontalPadding.dp, bottom = spacing.dp),
                colorResource(R.color.colorPrimary),
                18.sp, fontWeight = FontWeight.Bold, maxLines = 1
            )
            }
            // The card is tinted with coloreCards, and its content is DescrizioneServizioHtmlContent
            // for the same fragment. The card scrolls on its own.
            val cardModifier = companion.fillMaxWidth().wrapContentHeight().weight(1f, fill = false).verticalScroll(rememberScrollState())
            val cardColor = colorResource(R.color.coloreCards)
            // weight(1f, fill = false) measures the card after the title, buttons and divider. Its
            // height is capped at the space left, and it can be shorter when its content is short.
            // This keeps the buttons below on screen however long the description is.
            Card(
                cardModifier, backgroundColor = cardColor
            ) { DescrizioneServizioHtmlContent(fragment) }
            val firstButtonBase = companion.fillMaxWidth()
            val centerHorizontally = Alignment.CenterHorizontally
            val firstButtonModifier = firstButtonBase.align(centerHorizontally)
            Button(
                DescrizioneServizioNavigateToSchedaMinore(fragment), firstButtonModifier,
                content = AssegnoButtonLabels.nuovaDomandaOFiglioButton
            )
            val secondButtonBase = companion.fillMaxWidth()
            val secondButtonModifier = secondButtonBase.align(centerHorizontally)
            Button(
                DescrizioneServizioNavigateToNuovaDomanda(fragment), secondButtonModifier,
                content = AssegnoButtonLabels.nuovaDomandaMaggiorenneButton
            )
            // This divider sits only between the second and third buttons, offset by spacing, so
            // it splits the four buttons into two pairs.
            Divider(companion.padding(top = spacing.dp), Color.Gray, 1.dp)
            val thirdButtonBase = companion.fillMaxWidth()
            val thirdButtonModifier = thirdButtonBase.align(centerHorizontally)
            Button(
                DescrizioneServizioNavigateAction(fragment), thirdButtonModifier,
                content = AssegnoButtonLabels.domandeRichiedenteButton
            )
            // Only the last button gets bottom padding, which keeps it 8 dp off the column's
            // bottom edge, since the column's spacing only adds gaps between children.
            val fourthButtonBase = companion.fillMaxWidth().padding(bottom = spacing.dp)
            val fourthButtonModifier = fourthButtonBase.align(centerHorizontally)
            Button(
                NavigateToDomandeAltroGenitoreAction(fragment), fourthButtonModifier,
                content = AssegnoButtonLabels.domandeAltroGenitoreButton
            )
            }
}
