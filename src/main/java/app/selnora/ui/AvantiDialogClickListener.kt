/*
 * Handles a dialog click for a DettaglioDocumentoCPFragment: code 0 dismisses the dialog and
 * starts a DownloadDocumentoTask with "2", kept in the owner's dettaglioTask; every other code
 * sets result 403 and finishes the host activity, if attached.
 */
package app.selnora.ui

import android.content.DialogInterface

class AvantiDialogClickListener(private val owner: DettaglioDocumentoCPFragment, private val code: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (code) {
            0 -> {
                dialog.dismiss()
                owner.dettaglioTask = owner.DownloadDocumentoTask("2").execute()
            }
            1 -> {
                val activity = owner.activity
                if (activity != null) {
                    activity.setResult(403)
                    activity.finish()
                }
            }
            else -> {
                val activity = owner.activity
                if (activity != null) {
                    activity.setResult(403)
                    activity.finish()
                }
            }
        }
    }
}
