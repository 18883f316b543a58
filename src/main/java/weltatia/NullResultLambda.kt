/*
 * One-argument function that ignores its input and always returns null.
 */
package weltatia

import kotlin.jvm.internal.Lambda

object NullResultLambda : Lambda<Any?>(1), (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return null
    }
}
