package app.fenvefen.ui

import it.inps.mobile.app.servizi.fenvefen.fragment.DatiPagamentoFragment
import it.inps.mobile.app.servizi.fenvefen.model.Figlio
import n0.f1_2

class IbanChangeHandler(
    val ibanState: f1_2<String>,
    val fragment: DatiPagamentoFragment,
    val figlio: Figlio?,
    val fromDetail: Boolean
) : (Any?) -> Any {
    override fun invoke(valueObj: Any?): Any {
        val value = valueObj as String
        // From the detail view, the local state and the child (if present) are updated. Otherwise
        // only fragment.iban changes.
        if (fromDetail) {
            ibanState.value = value
            figlio?.setDettaglioIBAN(value)
        } else {
            fragment.iban.value = value
        }
        return Unit
    }
}
