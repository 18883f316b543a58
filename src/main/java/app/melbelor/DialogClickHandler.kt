package app.melbelor

import android.content.DialogInterface

/**
 * Click listener for dialog buttons: depending on [action] the dialog is dismissed or left open
 */
class DialogClickHandler(val action: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // Codes 0, 7, 8, 11, 12, 17, 18, 20 and 27 leave the dialog open; every other value,
        // including unlisted ones, dismisses it.
        when (action) {
            0 -> {}
            1, 2, 3, 4, 5, 6 -> dialog.dismiss()
            7, 8 -> {}
            9, 10 -> dialog.dismiss()
            11, 12 -> {}
            13, 14, 15, 16 -> dialog.dismiss()
            17, 18 -> {}
            19 -> dialog.dismiss()
            20 -> {}
            21, 22, 23, 24, 25, 26 -> dialog.dismiss()
            27 -> {}
            else -> dialog.dismiss()
        }
    }
}
