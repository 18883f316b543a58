/*
 * Dismisses the missing-phone notice when its Ok is pressed, leaving the confirmation screen
 * exactly as it was.
 */
package app.melbelor

import android.content.DialogInterface

/** Ok of the notice shown when no phone number is stored: closes the notice, the field stays editable. */
internal class CellulareDialogClickListener(
    private val owner: PrenotazioneConfermaFragment,
    private val type: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
