/*
 * Function object that ignores its argument and always returns null.
 */
package app.fenvefen.ui

object NullResultLambdaOne : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = null
}
