/*
 * A single shared function that ignores its argument and always returns null.
 */
package app.fenvefen.ui

object NullLambda3 : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = null
}
