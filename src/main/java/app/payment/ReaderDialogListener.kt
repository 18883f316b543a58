/*
 * Dialog click handler that, whichever button fired it, builds a VIEW intent for the PDF reader's
 * store page and starts it from the fragment, which must still be attached.
 */
package app.payment

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri

/**
 * "Scarica Adobe Reader" of the payment receipt's no-PDF-viewer dialog: opens the store page of the
 * PDF reader. The kind number only tells the callers' dialogs apart.
 */
class ReaderDialogListener(private val fragment: PaymentResultFragment, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val intent = Intent("android.intent.action.VIEW")
        intent.data = Uri.parse("market://details?id=com.adobe.reader")
        fragment.startActivity(intent)
    }
}
