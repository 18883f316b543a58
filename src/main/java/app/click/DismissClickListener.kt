/*
 * Single dialog button listener whose mode decides whether a click dismisses the dialog. Modes 1,
 * 2, 8 and 19 do nothing, and every other value dismisses it, including negative ones and ones
 * above 28.
 */
package app.click

import android.content.DialogInterface

/**
 * Listener per eseguire il dismiss delle varie dialog
 */
class DismissClickListener(val mode: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        when (this.mode) {
            0 -> dialogInterface.dismiss()
            // An empty branch leaves the dialog untouched, so whether it closes is left to the
            // dialog's own behaviour.
            1 -> {}
            2 -> {}
            3 -> dialogInterface.dismiss()
            4 -> dialogInterface.dismiss()
            5 -> dialogInterface.dismiss()
            6 -> dialogInterface.dismiss()
            7 -> dialogInterface.dismiss()
            8 -> {}
            9 -> dialogInterface.dismiss()
            10 -> dialogInterface.dismiss()
            11 -> dialogInterface.dismiss()
            12 -> dialogInterface.dismiss()
            13 -> dialogInterface.dismiss()
            14 -> dialogInterface.dismiss()
            15 -> dialogInterface.dismiss()
            16 -> dialogInterface.dismiss()
            17 -> dialogInterface.dismiss()
            18 -> dialogInterface.dismiss()
            19 -> {}
            20 -> dialogInterface.dismiss()
            21 -> dialogInterface.dismiss()
            22 -> dialogInterface.dismiss()
            23 -> dialogInterface.dismiss()
            24 -> dialogInterface.dismiss()
            25 -> dialogInterface.dismiss()
            26 -> dialogInterface.dismiss()
            27 -> dialogInterface.dismiss()
            28 -> dialogInterface.dismiss()
            else -> dialogInterface.dismiss()
        }
    }

}
