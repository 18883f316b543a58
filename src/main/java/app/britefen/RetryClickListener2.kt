/*
 * A dialog button that starts a new receipt download on the fragment and stores it as pendingTask.
 */
package app.britefen

import android.content.DialogInterface

class RetryClickListener2(fragment: PdfReceiptFragment) : DialogInterface.OnClickListener {
    internal var mThis: PdfReceiptFragment

    init {
        mThis = fragment
    }
    override fun onClick(dialog: DialogInterface, id: Int) {
        mThis.pendingTask = mThis.ReceiptDownloadTask().execute()
    }

}
