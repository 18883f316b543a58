/*
 * On click, dismisses the dialog and starts the fragment's LetteraDownloadTask, storing it in the
 * fragment's downloadTask field.
 */
package app.ui.listener

import android.content.DialogInterface
import android.content.DialogInterface.OnClickListener

class DialogClickListener(private val fragment: DettaglioDomandaFragment) : OnClickListener {
	override fun onClick(`interface`: DialogInterface?, position: Int) {
		`interface`!!.dismiss()

		fragment.downloadTask = fragment.LetteraDownloadTask().execute()
	}
}
