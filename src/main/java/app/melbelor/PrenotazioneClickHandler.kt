/*
 * Handles the Ok button of the booking dialogs. dialogId 0 pops the activity's back stack. Any
 * other id fills the phone and e-mail fields from the fragment and locks them, or warns that each
 * missing value is needed. If both are missing, two dialogs are shown.
 */
package app.melbelor

import android.content.DialogInterface
import app.galrovex.adapter.DialogButtonClickListener
import it.inps.mobile.app.tablet.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Click handlers for the booking dialogs
 */
class PrenotazioneClickHandler(
    val fragment: PrenotazioneConfermaFragment,
    val dialogId: Int,
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (dialogId) {
            0 -> {
                try {
                    fragment.requireActivity().supportFragmentManager.popBackStack()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            else -> {
                //ask for the mobile number if missing
                if (fragment.cellulare.isNullOrBlank()) {
                    // A blank or null cellulare shows a non-cancelable warning and leaves
                    // etNumeroTelefono editable.
                    val alertDialogBuilder = MaterialAlertDialogBuilder(fragment.requireActivity(), 0)
                    alertDialogBuilder.setTitle(R.string.attenzione)
                    alertDialogBuilder.setMessage(R.string.galrovex_prenotazione_con_cellulare)
                    alertDialogBuilder.setCancelable(false)
                    // Action 5 falls in DialogClickHandler's 1 to 6 branch, so Ok only dismisses
                    // the warning.
                    alertDialogBuilder.setPositiveButton(android.R.string.ok, DialogClickHandler(5))
                    alertDialogBuilder.show()
                }
                // A known number is copied into the field and editing is disabled so that it
                // cannot be changed.
                if (!fragment.cellulare.isNullOrBlank()) {
                    fragment.binding!!.etNumeroTelefono.setText(fragment.cellulare)
                    fragment.binding!!.etNumeroTelefono.isEnabled = false
                }
                //ask for the e-mail if missing
                if (fragment.email.isNullOrBlank()) {
                    val alertDialogBuilder = MaterialAlertDialogBuilder(fragment.requireActivity(), 0)
                    alertDialogBuilder.setTitle(R.string.attenzione)
                    alertDialogBuilder.setMessage(R.string.galrovex_prenotazione_con_email)
                    alertDialogBuilder.setCancelable(false)
                    alertDialogBuilder.setPositiveButton(android.R.string.ok, DialogButtonClickListener(6))
                    alertDialogBuilder.show()
                }
                // The e-mail follows the same rule: a non-blank value is shown and the field is
                // locked.
                if (!fragment.email.isNullOrBlank()) {
                    fragment.binding!!.etEmail.setText(fragment.email)
                    fragment.binding!!.etEmail.isEnabled = false
                }
            }
        }
    }
}
