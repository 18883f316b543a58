/*
 * Draws one news row: it picks the News at the given index and shows NewsCardContent inside an
 * outlined card with 16 dp outer padding, a 1 dp light grey border and the coloreCards container
 * colour. NewsListContent calls it once for each index of its item range.
 */
package app.home.presentation

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedCard
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import it.inps.mobile.app.home.model.News

// Item content of the news list: an outlined card holding [NewsCardContent].
@Composable
fun NewsItemContent(
    context: Context,
    newsList: List<News>,
    index: Int,
) {
    // The index must be within newsList, or get throws.
    val content = newsList[index]
    val cardModifier = Modifier.padding(16.dp)
    val border = BorderStroke(1.dp, Color.LightGray)
    // colorResource resolves the colour during composition from the current resources, so it
    // follows configuration-specific colour resources.
    val colors = CardDefaults.outlinedCardColors(containerColor = colorResource(it.inps.mobile.app.tablet.R.color.coloreCards))
    // A new NewsCardContent is built per item, bound to that index's news.
    OutlinedCard(modifier = cardModifier, colors = colors, border = border) {
        NewsCardContent(context, content)
    }
}
