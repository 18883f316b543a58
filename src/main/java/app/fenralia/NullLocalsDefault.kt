/*
 * Default value factory for NullLocal; invoke always returns null.
 */
package app.fenralia

import kotlin.jvm.internal.Lambda

object NullLocalsDefault : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? {
        return null
    }
}
