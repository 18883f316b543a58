/*
 * Handles a dialog button by its action code: 0 passes the owner's token to its listener as
 * confirmed, and any other code opens the owner's adobeReaderUrl with an ACTION_VIEW intent.
 */
package app.clicks2

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri

class ActionClickListener(val owner: PagamentiLdResultFragment, val action: Int): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (action) {
            0 -> {
                owner.listener?.onResultConfirmed(owner.token)
            }
            else -> {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(owner.adobeReaderUrl)
                owner.startActivity(intent)
            }
        }
    }
}
