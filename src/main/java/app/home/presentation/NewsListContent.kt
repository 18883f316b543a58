/*
 * Fills a lazy list with news rows: each call to invoke registers one item per entry, and each
 * item composes NewsItemContent for its index.
 */
package app.home.presentation

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import it.inps.mobile.app.home.model.News

// Adds one lazy list item per news entry.
class NewsListContent(
    val newsList: SnapshotStateList<News>,
    val context: Context,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val newsList = newsList
        // The size is read once per call. The mapper and item content read newsList by index, so
        // it must still hold that many items.
        val size = newsList.size
        // Passed as contentType. The key argument is null, so items are keyed by position, and a
        // row's saved state follows its index rather than its news.
        val newsItemMapper = IndexedItemMapper(newsList, NullKeyMapper.INSTANCE)

        // Every row gets the same null content type from NullKeyMapper.
        scope.items(size, null, newsItemMapper) { index ->
            NewsItemContent(context, newsList, index)
        }
    }
}
