/*
 * Routes a dialog's positive click to a task on the fragment that showed it; the target is cast to
 * the type its kind expects, so a mismatched pair throws ClassCastException.
 */
package app.actions

import android.content.DialogInterface
import app.appointments.AppointmentDetailFragment
import app.selnora.ui.DettaglioDocumentoCPFragment

/**
 * The confirming button of two dialogs, chosen by kind:
 * 18, the document detail's no-PDF-viewer dialog: the letter is downloaded anyway;
 * any other kind (20), the appointment detail's cancel question: the selected appointment is
 * cancelled.
 */
class FragmentDialogClickListener(private val kind: Int, private val target: Any) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            18 -> {
                val fragment = target as DettaglioDocumentoCPFragment
                // The started task is stored in dettaglioTask, replacing any earlier one.
                fragment.dettaglioTask = fragment.DettaglioTask("1").execute()
            }
            else -> {
                val fragment = target as AppointmentDetailFragment
                // Without a selected appointment the click does nothing.
                val appuntamento = fragment.selectedAppointment ?: return
                // The cancel task takes a list of ids; here it holds only the selected
                // appointment's.
                fragment.AppointmentCancelTask(arrayListOf(appuntamento.idAppuntamento)).execute()
            }
        }
    }
}
