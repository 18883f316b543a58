/*
 * Writes an edited IBAN. When fromDetail is true it updates ibanState and figlio's dettaglioIBAN;
 * otherwise it updates only fragment.iban.
 */
package app.fenvefen.ui

import it.inps.mobile.app.servizi.fenvefen.fragment.DatiPagamentoFragment
import it.inps.mobile.app.servizi.fenvefen.model.Figlio
import androidx.compose.runtime.MutableState

class IbanChangeHandler(
    val ibanState: MutableState<String>,
    val fragment: DatiPagamentoFragment,
    val figlio: Figlio?,
    val fromDetail: Boolean
) : (String) -> Unit {
    override fun invoke(value: String) {
        if (fromDetail) {
            ibanState.value = value
            // Skipped when figlio is null; ibanState is still updated.
            figlio?.dettaglioIBAN = value
        } else {
            fragment.iban.value = value
        }
    }
}
