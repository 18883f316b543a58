/*
 * Adapts a news list and a key mapper into a function of an index, for callers that ask for one
 * value per position.
 */
package app.home.presentation

import it.inps.mobile.app.home.model.News

// Maps a list index to the content type of the news item at that index.
public class IndexedItemMapper(
        newsList: List<News>,
        keyMapper: NullKeyMapper
) : (Int) -> Any? {
        public val keyMapper: (Any?) -> Any? = keyMapper
        public val newsList: List<*> = newsList

        /**
         * The index must lie within newsList. An out-of-range index throws
         * IndexOutOfBoundsException.
         */
        public override fun invoke(index: Int): Any? {
                val item = newsList[index]
                // The item is passed unchanged, so the result is whatever keyMapper returns for
                // it, null included.
                return keyMapper(item)
        }
}
