/*
 * A stateless function object that maps every argument to null. NewsListContent shares its single
 * INSTANCE instead of creating new ones.
 */
package app.home.presentation


// Content type of a news item: always null.
public class NullKeyMapper : (Any?) -> Any? {
        /**
         * Ignores the item, so every news row shares one content type.
         */
        public override fun invoke(item: Any?): Any? {
                return null
        }

        companion object {
                @JvmField
                val INSTANCE = NullKeyMapper()
        }
}
