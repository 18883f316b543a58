package app.fenvefen.ui

import tk.l_2

/**
 * Always returns null and ignores whatever argument it gets.
 */
object NullLambda2 : l_2 {
    override fun invoke(p1: Any?): Any? {
        return null
    }
}
