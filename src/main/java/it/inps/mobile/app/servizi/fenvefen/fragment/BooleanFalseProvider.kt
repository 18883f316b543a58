package it.inps.mobile.app.servizi.fenvefen.fragment

/**
 * Crea uno stato booleano inizializzato a `false`.
 */
object BooleanFalseProvider : () -> Any? {

    override fun invoke(): Any? {
        // This is the same call as the first-scheda provider, with false as its argument.
        return bj.e_2.z(false)
    }


}
