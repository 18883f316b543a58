/*
 * Returns null for every argument, null included, without reading it.
 */
package app.fenvefen.ui

/**
 * Null-returning passthrough action.
 */
object NullResultAction : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return null
    }
}
