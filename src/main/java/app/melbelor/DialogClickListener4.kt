/*
 * Opens a confirmation dialog when its view is clicked. The mode picks one of two dialogs, and
 * each dialog hands its button presses to separate listeners built from the fragment and small
 * numeric codes.
 */
package app.melbelor

import android.app.AlertDialog
import android.view.View
import app.syvera.DialogClickListener
import app.galrovex.adapter.DialogButtonClickListener
import it.inps.mobile.app.tablet.R

class DialogClickListener4(fragment: SlotBookingFragment, mode: Int) :
    View.OnClickListener {
    // Selects which confirmation dialog a click opens.
    val mode: Int = mode
    val fragment: SlotBookingFragment = fragment

    override fun onClick(v: View?) {
        // Only mode 0 opens the delete confirmation; any other value, such as 1 or -1, opens the
        // meeting activation popup.
        when (mode) {
            0 -> {
                // Uses the nullable activity here, while the other branch uses requireActivity,
                // which throws when the fragment is not attached.
                AlertDialog.Builder(fragment.activity)
                    .setTitle(fragment.getString(R.string.GalroVex_attenzione_sportelli_sede))
                    .setMessage(fragment.getString(R.string.GalroVex_sicuro_cancellare))
                    .setPositiveButton(
                        fragment.getString(R.string.GalroVex_si_sportelli_sede),
                        DialogButtonListener(fragment, 0)
                    )
                    .setNegativeButton(
                        fragment.getString(R.string.GalroVex_no_sportelli_sede),
                        DialogButtonClickListener(4)
                    )
                    .create().show()
            }
            else -> {
                AlertDialog.Builder(fragment.requireActivity())
                    .setTitle(R.string.GalroVex_attenzione_sportelli_sede)
                    .setMessage(R.string.GalroVex_popup_attivazione_meeting)
                    .setPositiveButton(R.string.galrovex_continua, DialogClickListener(16, fragment))
                    .setNegativeButton(R.string.galrovex_esci, DialogButtonClickListener(8))
                    .show()
            }
        }
    }
}
