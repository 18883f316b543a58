package it.inps.mobile.app.servizi.fenvefen.fragment

/**
 * Supplies an initial value that is always built from false.
 */
object FalseSupplier : () -> Any? {
    override fun invoke(): Any? {
        return bj.e_2.z(false)
    }
}
