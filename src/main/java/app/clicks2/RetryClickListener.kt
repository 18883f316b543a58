/*
 * Handles a dialog button by its action code: 0 starts a new DownloadReceiptTask on the owner and
 * keeps it in downloadTask, while any other code ends the owner's activity with result code 403.
 */
package app.clicks2

import android.content.DialogInterface

class RetryClickListener(val owner: PagamentiLdResultFragment, val action: Int): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (action) {
            0 -> {
                owner.downloadTask = owner.DownloadReceiptTask().execute()
            }
            else -> {
                val activity = owner.activity
                activity?.let { activity ->
                    activity.setResult(403)
                    activity.finish()
                }
            }
        }
    }
}
