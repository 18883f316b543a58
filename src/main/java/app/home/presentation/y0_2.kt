package app.home.presentation

import android.content.Context
import it.inps.mobile.app.home.model.News
import kotlin.jvm.internal.Lambda

// Adds one lazy list item per news entry.
class NewsListContent(
    val newsList: w0.u_2<News>,
    val context: Context,
) : Lambda<Unit>(1), (z.j0_2) -> Unit {
    override fun invoke(scope: z.j0_2) {
        val newsList = newsList
        // The size is read once per call. The mapper and item content read newsList by index, so
        // it must still hold that many items.
        val size = newsList.size
        val newsItemMapper = IndexedItemMapper(newsList, NullKeyMapper.INSTANCE)

        val newsItemContent = NewsItemContent(context, newsList)
        val itemContent = b1.k_2.q(
            -632812321,
            newsItemContent,
            true
        )
        // Every row gets the same null content type from NullKeyMapper.
        scope.a(size, null, newsItemMapper, itemContent)
    }
}
