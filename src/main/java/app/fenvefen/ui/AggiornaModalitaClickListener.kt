/*
 * Checks the payment-mode form when its button is clicked, then either starts the fragment's
 * AggiornaSubmitTask or shows a warning dialog titled attenzione. The primary spinner decides the
 * path: position 0 always warns, position 2 submits with no other checks, and any other position
 * also needs the secondary spinner past 0 and a non-blank edit text.
 */
package app.fenvefen.ui

import android.view.View
import android.widget.AdapterView
import app.ui.binding.AggiornaModalitaPagamentoBinding
import app.dialog.DismissClickListener
import app.click.DismissDialogListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.servizi.fenvefen.fragment.AggiornaModalitaPagamentoFragment
import it.inps.mobile.app.tablet.R

class AggiornaModalitaClickListener(
    val binding: AggiornaModalitaPagamentoBinding,
    val view: View,
    val fragment: AggiornaModalitaPagamentoFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val defaultIndex = AggiornaModalitaPagamentoFragment.DEFAULT_INDEX
        val currentBinding = binding
        val rootView = view
        val currentFragment = fragment
        val spinner: AdapterView<*> = currentBinding.primarySpinner
        // Position 0 counts as no choice made, so nothing is submitted.
        if (spinner.getSelectedItemPosition() == 0) {
            val builder = MaterialAlertDialogBuilder(rootView.getContext(), 0)
            builder.setTitle(R.string.attenzione)
            builder.setMessage(R.string.assegnotemporaneo_compilare_campi)
            builder.setPositiveButton(android.R.string.ok, DismissClickListener(8))
            builder.show()
        } else if (spinner.getSelectedItemPosition() == 2) {
            // This choice needs no further input
            val task = currentFragment.AggiornaSubmitTask()
            task.execute()
        } else {
            // LoadTask runs only if the secondary spinner is past position 0 and editText's text
            // is non-null and not blank. Otherwise the warning below appears.
            if (spinner.getSelectedItemPosition() != 0 && currentBinding.secondarySpinner.getSelectedItemPosition() != 0) {
                val text = currentBinding.editText.getText()
                if (text != null && !text.isBlank()) {
                    val task2 = currentFragment.AggiornaSubmitTask()
                    task2.execute()
                    // Returning here skips the warning dialog below, which runs for every failed
                    // check.
                    return
                }
            }
            // Reached, for example, with primary at 1, secondary at 3 and text of only spaces,
            // since isBlank is true for whitespace.
            val builder = MaterialAlertDialogBuilder(rootView.getContext(), 0)
            builder.setTitle(R.string.attenzione)
            builder.setMessage(R.string.assegnotemporaneo_compilare_campi)
            builder.setPositiveButton(android.R.string.ok, DismissDialogListener(9))
            builder.show()
        }
    }
}
