/*
 * Like NullResultLambdaOne: any argument, including null, yields null.
 */
package app.fenvefen.ui

object NullResultLambdaTwo : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = null
}
