package app.fenvefen.ui

import it.inps.mobile.app.servizi.fenvefen.fragment.DatiPagamentoFragment
import it.inps.mobile.app.servizi.fenvefen.model.Figlio
import tk.l_2

class IbanUpdateAction(
    val ibanState: n0.f1_2<String>,
    val fragment: DatiPagamentoFragment,
    val figlio: Figlio?,
    val isIbanField: Boolean
) : l_2 {
    /**
     * With isIbanField, the value updates ibanState and, if figlio is non-null, its dettaglioIBAN.
     * Otherwise only fragment.iban changes.
     */
    override fun invoke(p1: Any?): Any? {
        val value = p1 as String
        if (isIbanField) {
            DatiPagamentoFragment.defaultZero
            ibanState.setValue(value)
            figlio?.dettaglioIBAN = value
        } else {
            fragment.iban.setValue(value)
        }
        return Unit
    }
}
