/*
 * Handles a dialog button press in one of two ways, chosen by the type given at construction. Type
 * 0 gathers the booking form's text fields and the owner's selected slot, sede, date and user
 * data, and passes them in one onPrenotazioneSubmit call; with no listener set, the press does
 * nothing. Any other type copies the owner's stored phone and email into their fields and locks
 * them. For each value that is null or blank, it shows an alert that cannot be dismissed, whose OK
 * is handled by the matching Cellulare or Email listener with type 0.
 */
package app.melbelor

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.content.DialogInterface
import it.inps.mobile.app.tablet.R

internal class BookingDialogClickListener(
    private val owner: PrenotazioneConfermaFragment,
    private val type: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (type) {
            0 -> {
                val listener = owner.listener
                if (listener != null) {
                    // Reads the binding with !!, so this throws if the owner's view was destroyed
                    // before the button was pressed.
                    val nominativo = owner.binding!!.etDescrizione.text.toString()
                    val selectedDate = owner.selectedDate ?: ""
                    // Missing values become empty strings, so onPrenotazioneSubmit always receives non-null
                    // text.
                    val slotId = owner.selectedSlot?.id ?: ""
                    val cellulare = owner.binding!!.etNumeroTelefono.text.toString()
                    val idTipologia = owner.idTipologia ?: ""
                    val email = owner.binding!!.etEmail.text.toString()
                    // The owner's authenticated flag is passed as the isChecked argument.
                    val isChecked = owner.authenticated
                    val codiceFiscale = owner.codiceFiscale ?: ""
                    val ora = owner.selectedSlot?.ora ?: ""
                    val nomeSede = owner.selectedMelbelor?.nomeSede ?: ""
                    val denominazione = owner.selectedMelbelor?.denominazione ?: ""
                    val idMelbelor = owner.selectedMelbelor?.idMelbelor ?: ""
                    // Arguments are positional and nearly all are Strings, so swapping two would
                    // still compile; keep this order in step with the parameters of
                    // onPrenotazioneSubmit.
                    listener.onPrenotazioneSubmit(
                        codiceFiscale,
                        cellulare,
                        email,
                        nominativo,
                        idTipologia,
                        slotId,
                        isChecked,
                        selectedDate,
                        ora,
                        nomeSede,
                        denominazione,
                        idMelbelor
                    )
                }
                return
            }

            else -> {
                // Each field has a pair of opposite checks, so exactly one of them runs; when both
                // values are missing, two alerts are shown, one after the other.
                if (owner.cellulare.isNullOrBlank()) {
                    val builder = MaterialAlertDialogBuilder(owner.requireActivity(), 0)
                    builder.setTitle(R.string.attenzione)
                    builder.setMessage(R.string.galrovex_prenotazione_con_cellulare)
                    // Not cancellable, so back or a tap outside cannot close it and only OK ends
                    // it.
                    builder.setCancelable(false)
                    builder.setPositiveButton(android.R.string.ok, CellulareDialogClickListener(owner, 0))
                    builder.show()
                }
                if (!owner.cellulare.isNullOrBlank()) {
                    owner.binding!!.etNumeroTelefono.setText(owner.cellulare)
                    owner.binding!!.etNumeroTelefono.isEnabled = false
                }
                if (owner.email.isNullOrBlank()) {
                    owner.binding!!.etEmail.isEnabled = false
                    val builder = MaterialAlertDialogBuilder(owner.requireActivity(), 0)
                    builder.setTitle(R.string.attenzione)
                    builder.setMessage(R.string.galrovex_prenotazione_con_email)
                    builder.setCancelable(false)
                    builder.setPositiveButton(android.R.string.ok, EmailDialogClickListener(owner, 0))
                    builder.show()
                }
                if (!owner.email.isNullOrBlank()) {
                    owner.binding!!.etEmail.setText(owner.email)
                    owner.binding!!.etEmail.isEnabled = false
                }
                return
            }
        }
    }
}
