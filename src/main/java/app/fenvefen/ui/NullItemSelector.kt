/*
 * Function object returning null for every argument, including null.
 */
package app.fenvefen.ui

object NullItemSelector : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return null
    }
}
