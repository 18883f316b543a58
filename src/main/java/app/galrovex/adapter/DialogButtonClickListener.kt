/*
 * Dialog button listener that leaves the dialog open for button ids 0, 7, 8, 9, 13 and 19 and
 * dismisses it for any other id.
 */
package app.galrovex.adapter

import android.content.DialogInterface

class DialogButtonClickListener(private val buttonId: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface,
                         which: Int
    ) {
        when (buttonId) {
            0, 7, 8, 9, 13, 19 -> {
                // no action for these buttons
            }
            else -> dialog.dismiss()
        }
    }

}
