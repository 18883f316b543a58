/*
 * Dismisses the missing-email notice when Ok is pressed; nothing else on the booking screen
 * changes.
 */
package app.melbelor

import android.content.DialogInterface

/** Ok of the notice shown when no email address is stored: closes the notice. */
internal class EmailDialogClickListener(
    private val owner: PrenotazioneConfermaFragment,
    private val type: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
