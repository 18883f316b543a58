/*
 * Handles the buttons of a payment-update dialog by closing the host activity and logging
 * "segnalazione" at info level under the fragment's logTag.
 */
package app.fenvefen.ui

import android.app.Activity
import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity
import it.inps.mobile.app.servizi.fenvefen.fragment.AggiornaModalitaPagamentoFragment

class AggiornaPagamentoDialogListener(
    @JvmField val activity: FragmentActivity,
    @JvmField val fragment: AggiornaModalitaPagamentoFragment,
    @JvmField val action: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        val action = this.action
        val fragment = this.fragment
        val activity: Activity = this.activity
        // Action 0 and every other value run the same two steps, so the action never changes the
        // outcome; finish comes before the log.
        when (action) {
            0 -> {
                activity.finish()
                Log.i(fragment.logTag, "segnalazione")
            }
            else -> {
                activity.finish()
                Log.i(fragment.logTag, "segnalazione")
            }
        }
    }
}
