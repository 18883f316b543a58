/*
 * Validates the payment data chosen in a DatiPagamentoFragment. When the data is complete, it
 * copies it into the view model's datiPagamento and navigates to the dichiarazioni screen;
 * otherwise it shows a warning dialog. The code of the selected modalita picks the branch, and
 * each branch writes only the fields it uses.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.navigation.fragment.findNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.tablet.R

class DatiPagamentoConfirmAction(val fragment: DatiPagamentoFragment) : () -> Unit {

    override fun invoke() {
        // Codes 1, 3 and 5 need a non-empty iban, 2 needs nothing more, and 4 needs a country.
        // "-1" is always rejected, and any other code navigates without writing datiPagamento.
        when (fragment.modalita.value.codice) {
            "1", "3", "5" -> {
                if (fragment.iban.value.isNotEmpty()) {
                    val dp = fragment.viewModel.value.datiPagamento
                    dp.modalitaPagamento = fragment.modalita.value
                    dp.iban = fragment.iban.value
                    navigateToDichiarazioni()
                } else {
                    showAlert(R.string.assegnotemporaneo_compilare_campi)
                }
            }

            "2" -> {
                fragment.viewModel.value.datiPagamento.modalitaPagamento = fragment.modalita.value
                navigateToDichiarazioni()
            }

            "4" -> {
                // A country id of "-1" counts as no choice made, so nothing is written and
                // navigation is skipped.
                if (fragment.paese.value.id == "-1") {
                    showAlert(R.string.assegnotemporaneo_compilare_campi)
                    return
                }
                fragment.viewModel.value.datiPagamento.apply {
                    modalitaPagamento = fragment.modalita.value
                    iban = fragment.ibanEstero.value
                    isEstero = true
                    paese = fragment.paese.value
                }
                navigateToDichiarazioni()
            }

            "-1" -> showAlert(R.string.assegnotemporaneo_compilare_campi)
            else -> navigateToDichiarazioni()
        }
    }

    private fun showAlert(messageId: Int) {
        val builder = MaterialAlertDialogBuilder(fragment.requireActivity(), 0)
        builder.setTitle(R.string.attenzione)
        builder.setMessage(messageId)
        builder.setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
        builder.show()
    }

    private fun navigateToDichiarazioni() {
        fragment.findNavController().navigate(R.id.action_datiPagamentoFragment_to_dichiarazioniFragment)
    }
}
