/*
 * Ignores its argument and returns null on every call.
 */
package app.fenvefen.ui



object NullLambda2 : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return null
    }
}
