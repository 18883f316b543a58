package app.fenvefen.ui

import android.view.View
import android.widget.AdapterView
import app.ui.binding.AggiornaModalitaPagamentoBinding
import app.dialog.DismissClickListener
import app.click.DismissDialogListener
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
        // Position 0 counts as no choice and shows the fill-in warning.
        if (spinner.getSelectedItemPosition() == 0) {
            val builder = w7.b_2(rootView.getContext(), 0)
            builder.u(R.string.attenzione)
            builder.n(R.string.assegnotemporaneo_compilare_campi)
            builder.s(17039370, DismissClickListener(8))
            builder.m()
        } else if (spinner.getSelectedItemPosition() == 2) {
            // This choice needs no further input
            val task = currentFragment.LoadTask()
            task.execute()
        } else {
            // LoadTask runs only if the secondary spinner is past position 0 and editText's text
            // is non-null with bl.j_2.r0 false. Otherwise the warning below appears.
            if (spinner.getSelectedItemPosition() != 0 && currentBinding.secondarySpinner.getSelectedItemPosition() != 0) {
                val text = currentBinding.editText.getText()
                if (text != null && !bl.j_2.r0(text)) {
                    val task2 = currentFragment.LoadTask()
                    task2.execute()
                    // Returning here skips the warning shown below.
                    return
                }
            }
            val builder2 = w7.b_2(rootView.getContext(), 0)
            builder2.u(R.string.attenzione)
            builder2.n(R.string.assegnotemporaneo_compilare_campi)
            // This warning matches the position-0 one except for the listener passed.
            builder2.s(17039370, DismissDialogListener(9))
            builder2.m()
        }
    }
}
