package app.home.presentation

import kotlin.jvm.internal.Lambda

// Content type of a service item: always null.
public class NullServizioMapper : Lambda<Any?>(1), (Any?) -> Any? {
        /**
         * Ignores the item, so every service row shares one content type.
         */
        public override fun invoke(item: Any?): Any? {
                return null
        }

        companion object {
                @JvmField
                val INSTANCE = NullServizioMapper()
        }
}
