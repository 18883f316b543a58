package it.inps.mobile.app.servizi.fenvefen.fragment

import app.dialog.DialogClickListener
import it.inps.mobile.app.tablet.R

class RinunciaSchedaConfirmAction2(
    private val fragment: RinunciaSchedaFragment
) : () -> Any {
    override fun invoke(): Any {
        // Codice "0" makes the free-text reason mandatory; any other codice starts the task
        // directly.
        if (fragment.motivazione.getValue().getCodice() == "0") {
            // Only length is checked, so a text of spaces is accepted.
            if (fragment.altraMotivazione.getValue().length == 0) {
                // On empty text only a warning is shown and no task starts.
                val builder = w7.b_2(fragment.requireActivity(), 0)
                builder.u(R.string.attenzione)
                builder.n(R.string.assegnotemporaneo_compilare_campi)
                val listener = DialogClickListener(13)
                builder.s(android.R.string.ok, listener)
                builder.m()
            } else {
                val resendTask = fragment.RinunciaTask()
                val result = resendTask.execute(*arrayOfNulls<Unit>(0))
                // The running task is kept on the fragment, replacing any earlier one.
                fragment.rinunciaTask = result
            }
        } else {
            val resendTask = fragment.RinunciaTask()
            val result = resendTask.execute(*arrayOfNulls<Unit>(0))
            fragment.rinunciaTask = result
        }
        return Unit
    }
}
