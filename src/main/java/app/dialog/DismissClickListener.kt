/*
 * Decides per action whether the clicked dialog gets a dismiss() call. Actions 0, 5 and 16, and
 * any value below 0 or above 27, make no call; 15 only logs; every other value from 1 to 27
 * dismisses.
 */
package app.dialog

import android.content.DialogInterface
import android.util.Log

/**
 * Listener condiviso: nella maggior parte dei casi chiude la dialog.
 */
class DismissClickListener(val action: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (action) {
            // A Unit branch leaves the dialog alone; anything the dialog itself does on a button
            // click still happens.
            0 -> Unit
            1 -> dialog.dismiss()
            2 -> dialog.dismiss()
            3 -> dialog.dismiss()
            4 -> dialog.dismiss()
            5 -> Unit
            6 -> dialog.dismiss()
            7 -> dialog.dismiss()
            8 -> dialog.dismiss()
            9 -> dialog.dismiss()
            10 -> dialog.dismiss()
            11 -> dialog.dismiss()
            12 -> dialog.dismiss()
            13 -> dialog.dismiss()
            14 -> dialog.dismiss()
            // Action 15 logs "allegati" under tag "ok" and makes no dismiss call.
            15 -> Log.i("ok", "allegati")
            16 -> Unit
            17 -> dialog.dismiss()
            18 -> dialog.dismiss()
            19 -> dialog.dismiss()
            20 -> dialog.dismiss()
            21 -> dialog.dismiss()
            22 -> dialog.dismiss()
            23 -> dialog.dismiss()
            24 -> dialog.dismiss()
            25 -> dialog.dismiss()
            26 -> dialog.dismiss()
            27 -> dialog.dismiss()
            else -> Unit
        }
    }
}
