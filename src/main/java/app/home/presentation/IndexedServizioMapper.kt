package app.home.presentation

import kotlin.jvm.internal.Lambda

// Maps a list index to the content type of the service item at that index.
public class IndexedServizioMapper(
        serviziList: List<*>,
        keyMapper: NullServizioMapper
) : Lambda<Any?>(1), (Int) -> Any? {
        public val keyMapper: (Any?) -> Any? = keyMapper
        public val serviziList: List<*> = serviziList

        /**
         * An index outside serviziList throws. Every item maps to null.
         */
        public override fun invoke(index: Int): Any? {
                val item = serviziList[index]
                return keyMapper(item)
        }
}
