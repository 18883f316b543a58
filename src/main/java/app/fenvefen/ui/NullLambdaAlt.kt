/*
 * A stateless singleton function that returns null for every input; the argument is unused.
 */
package app.fenvefen.ui

object NullLambdaAlt : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = null
}
