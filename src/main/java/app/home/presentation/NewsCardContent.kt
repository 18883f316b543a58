/*
 * Reads only tipologia, titolo and data from the news item for display. The whole item and the
 * context go to OpenNewsDetail for the button's click.
 */
package app.home.presentation

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.icons.FaIcon
import fontawesome.FaIcons
import it.inps.mobile.app.home.model.News

// Body of a news card: a row with a round icon badge and the title, a divider,
// then a row with the date and a text button that opens the news.
@Composable
fun NewsCardContent(
    context: Context,
    news: News,
) {
    // This base modifier is the start of every child modifier below: the top row, the
    // badge, the divider and the bottom row.
    val modifier = Modifier
    Column(modifier = modifier) {
        // Shared by the top and bottom rows, so changing it moves both.
        val padding = 8.dp
        // Modifier is empty, so rowModifier is just the 8dp padding.
        val rowModifier = modifier.padding(padding)
        // Same spacing for both rows.
        val spacing = 16.dp
        val rowArrangement = Arrangement.spacedBy(spacing)
        // Both rows use this vertical alignment.
        val centerVertically = Alignment.CenterVertically

        Row(modifier = rowModifier, horizontalArrangement = rowArrangement, verticalAlignment = centerVertically) {
            // Round badge holding the news icon
            val circleShape = CircleShape
            // The badge is 48 in size and uses colorAccent. The same circleShape is passed to both
            // inner calls.
            val badgeModifier = modifier.clip(circleShape)
                .background(colorResource(it.inps.mobile.app.tablet.R.color.colorAccent), circleShape).size(48.dp)
            Box(modifier = badgeModifier, contentAlignment = Alignment.Center) {
                // Only the exact string "2" picks the first icon. Any other value, such as "02" or "
                // 2", falls back to the second.
                FaIcon(if (news.tipologia == "2") FaIcons.Newspaper else FaIcons.Bullhorn, tint = Color.White)
            }

            // The title takes the width left after the 48dp badge and the 16dp gap. With no
            // maxLines, a long title wraps and makes the row taller.
            Text(news.titolo, color = Color.Black, fontWeight = FontWeight.Bold)
        }

        // The divider has no padding, so it spans the card edge to edge while both rows are inset
        // by 8dp.
        HorizontalDivider(modifier = modifier.fillMaxWidth(), thickness = 1.dp, color = Color.LightGray)

        // Unlike the top row, this row fills the width, which lets the weighted date push the
        // button to the end.
        val bottomRowModifier = modifier.fillMaxWidth().padding(padding)
        val bottomRowArrangement = Arrangement.spacedBy(spacing)

        Row(modifier = bottomRowModifier, horizontalArrangement = bottomRowArrangement, verticalAlignment = centerVertically) {
            // weight with fill true gives the date all the width the button leaves free.
            Text(news.data, modifier = Modifier.weight(1.0f, true), color = Color.Black)

            val onclick = OpenNewsDetail(context, news)
            // The label comes from CardComposables.textButtonContent, not from the news item.
            TextButton(onClick = onclick, content = CardComposables.textButtonContent)
        }
    }
}
