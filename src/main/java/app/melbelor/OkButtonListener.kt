/*
 * Dismisses whichever dialog invoked it, and does nothing when that dialog reference is null.
 */
package app.melbelor

import android.content.DialogInterface

/** Neutral Ok of the office's service notice: closes the notice. */
class OkButtonListener(private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
