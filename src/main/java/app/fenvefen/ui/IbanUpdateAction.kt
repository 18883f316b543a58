/*
 * Writes new text from an input callback. When isIbanField is true, the text goes to the IBAN
 * state and to the child's dettaglioIBAN; otherwise it goes to the fragment's iban state.
 */
package app.fenvefen.ui

import it.inps.mobile.app.servizi.fenvefen.fragment.DatiPagamentoFragment
import it.inps.mobile.app.servizi.fenvefen.model.Figlio
import androidx.compose.runtime.MutableState

class IbanUpdateAction(
    val ibanState: MutableState<String>,
    val fragment: DatiPagamentoFragment,
    val figlio: Figlio?,
    val isIbanField: Boolean
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // A non-String argument throws ClassCastException. When figlio is null only ibanState
        // changes, and the else branch leaves ibanState untouched.
        val value = p1 as String
        if (isIbanField) {
            ibanState.value = value
            figlio?.dettaglioIBAN = value
        } else {
            fragment.iban.value = value
        }
        return Unit
    }
}
