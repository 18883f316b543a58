package app.britefen

import android.content.DialogInterface

/** Ok of the receipt's no-PDF-viewer notice: closes the notice. */
class ReceiptDialogClickListener(private val kind: Int, private val fragment: PdfReceiptFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
