/*
 * Function of one argument that ignores it and always returns null.
 */
package app.fenvefen.ui

import kotlin.jvm.internal.Lambda

object NullLambda : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return null
    }
}
