/*
 * Closes the fragment's activity with result code 403 when a dialog button is pressed. The type
 * value does not change the outcome.
 */
package app.fenvefen.ui

import android.content.DialogInterface
import it.inps.mobile.app.servizi.fenvefen.fragment.AggiornaModalitaPagamentoFragment

class AggiornaModalitaPaymentListener(
    val fragment: AggiornaModalitaPagamentoFragment,
    val type: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (type) {
            0 -> {
                val activity = fragment.activity
                // activity is null once the fragment is detached, and then the click does nothing.
                // The result is set before finish() so that the caller receives 403.
                if (activity != null) {
                    activity.setResult(403)
                    activity.finish()
                }
            }
            else -> {
                val activity = fragment.activity
                if (activity != null) {
                    activity.setResult(403)
                    activity.finish()
                }
            }
        }
    }
}
