/*
 * On any button click, starts a new ReceiptDownloadTask on the host detail fragment and stores it
 * in the host's currentTask.
 */
package app.britefen

import android.content.DialogInterface

internal class StartLoadClickListener(val host: BriteFenDetailFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, id: Int) {
        with(host){
            currentTask = ReceiptDownloadTask().execute()
        }
    }
}
