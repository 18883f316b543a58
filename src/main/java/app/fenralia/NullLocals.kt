package app.fenralia

import n0.g0_2

object NullLocals {
    /**
     * With no provided value, reading this local yields null.
     */
    @JvmField
    val NullLocal = g0_2.c(NullLocalsDefault)
}
