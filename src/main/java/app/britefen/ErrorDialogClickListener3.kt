package app.britefen

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.util.Log

/**
 * Action 0 needs a store app for the market scheme; without one, startActivity throws
 * ActivityNotFoundException, which is not caught here.
 */
class ErrorDialogClickListener3(fragment: PdfReceiptFragment, action: Int) : DialogInterface.OnClickListener {
    private val action: Int = action
    private val mThis: PdfReceiptFragment = fragment

    // Action 0 opens the store page of a PDF reader; any other action just closes the dialog.
    override fun onClick(dialog: DialogInterface, id: Int) {
        when (action) {
            0 -> {
                val intent = Intent("android.intent.action.VIEW")
                intent.data = Uri.parse("market://details?id=com.adobe.reader")
                mThis.startActivity(intent)
            }
            else -> {
                dialog.dismiss()
                Log.i(mThis.TAG, "errore 1")
            }
        }
    }
}
