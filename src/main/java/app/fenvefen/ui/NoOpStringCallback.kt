package app.fenvefen.ui

import kotlin.jvm.internal.Lambda

object NoOpStringCallback : Lambda<Any?>(1), tk.l_2 {
    /**
     * Only the cast runs: null throws NullPointerException, non-String throws ClassCastException.
     */
    override fun invoke(p1: Any?): Unit {
        p1 as String
    }
}
