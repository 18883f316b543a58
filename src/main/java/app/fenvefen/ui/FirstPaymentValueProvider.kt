package app.fenvefen.ui

import it.inps.mobile.app.servizi.fenvefen.fragment.DatiPagamentoFragment

/**
 * Crea lo stato iniziale a partire dalla prima voce dei valori iniziali del fragment.
 */
class FirstPaymentValueProvider(
    val fragment: DatiPagamentoFragment
) : () -> Any {
    /**
     * initialValues needs at least one entry. Only index 0 is read.
     */
    override fun invoke(): Any = bj.e_2.z(fragment.initialValues[0])
}
