/*
 * Whichever button fires it, onClick dismisses the dialog, and it does nothing when the dialog
 * reference is null.
 */
package app.melbelor

import android.content.DialogInterface

/**
 * Ok of the GalroVex notices (service type, generic error): the kind number only tells the
 * callers' dialogs apart; every kind closes the notice.
 */
class AttachmentFragment(private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
