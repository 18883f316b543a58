package app.fenvefen.ui

import android.text.Editable
import android.text.TextWatcher
import it.inps.mobile.app.servizi.fenvefen.fragment.AggiornaModalitaPagamentoFragment

class AggiornaModalitaPagamentoTextWatcher(
    @JvmField val fragment: AggiornaModalitaPagamentoFragment
) : TextWatcher {

    /**
     * Position 4 is read from the payment-mode spinner (code "4", the foreign IBAN), and the text goes
     * to exactly one of ibanEstero and ibanItalia.
     */
    override fun afterTextChanged(s: Editable?) {
        fragment.binding!!.let { binding ->
            if (binding.spinnerModPagamento.selectedItemPosition == 4) {
                // If the selected item is at position 4, assign String value to fragment.ibanEstero
                fragment.ibanEstero = s.toString()
            } else {
                // For other positions, assign String value to fragment.ibanItalia
                fragment.ibanItalia = s.toString()
            }
        }
    }

    /**
     * Only the final text is stored, so the other callbacks are empty.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
