package app.fenvefen.ui

import tk.a_2

object FalseSupplier : a_2 {
    /**
     * Each invocation calls bj.e_2.z again with false, and nothing is cached here.
     */
    override fun invoke(): Any? {
        return bj.e_2.z(false)
    }
}
