/*
 * Confirm action for the renunciation screen: it checks the chosen reason, then either shows a
 * warning dialog or starts the submit task and stores the returned task in the fragment's
 * loadTask.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import app.dialog.DialogClickListener
import it.inps.mobile.app.tablet.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class RinunciaSchedaConfirmAction2(
    private val fragment: RinunciaSchedaFragment
) : () -> Any {
    override fun invoke(): Any {
        // Only reason code "0" requires the free-text reason; with any other code, submission
        // starts without checking the text.
        if (fragment.selectedMotivo.value.codice == "0") {
            if (fragment.motivoRinuncia.value.length == 0) {
                // Passing 0 keeps the builder's default theme, and the dialog offers only an OK
                // button.
                val builder = MaterialAlertDialogBuilder(fragment.requireActivity(), 0)
                builder.setTitle(R.string.attenzione)
                builder.setMessage(R.string.assegnotemporaneo_compilare_campi)
                val listener = DialogClickListener(13)
                builder.setPositiveButton(android.R.string.ok, listener)
                builder.show()
            } else {
                val resendTask = fragment.RinunciaSubmitTask()
                val result = resendTask.execute(*arrayOfNulls<Unit>(0))
                fragment.loadTask = result
            }
        } else {
            val resendTask = fragment.RinunciaSubmitTask()
            val result = resendTask.execute(*arrayOfNulls<Unit>(0))
            fragment.loadTask = result
        }
        return Unit
    }
}
