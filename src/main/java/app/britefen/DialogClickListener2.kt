/*
 * Dialog button listener whose every branch just dismisses the dialog.
 */
package app.britefen

import android.content.DialogInterface

class DialogClickListener2(val type: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Every type value, listed or not, has the same effect, so 0 from the fragment changes
        // nothing.
        when (type) {
            0 -> dialog.dismiss()
            1 -> dialog.dismiss()
            2 -> dialog.dismiss()
            3 -> dialog.dismiss()
            4 -> dialog.dismiss()
            5 -> dialog.dismiss()
            6 -> dialog.dismiss()
            7 -> dialog.dismiss()
            8 -> dialog.dismiss()
            9 -> dialog.dismiss()
            10 -> dialog.dismiss()
            12 -> dialog.dismiss()
            14 -> dialog.dismiss()
            else -> dialog.dismiss()
        }
    }
}
