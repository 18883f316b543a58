/*
 * Handles a dialog button press for TorvetroHomeFragment: action 0 sets result code 403 on the
 * host activity and finishes it, but only if one is attached, and any other action opens a store
 * listing through an ACTION_VIEW intent started from the fragment.
 */
package app.torvetro

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri

internal class DialogButtonListener(
        private val fragment: TorvetroHomeFragment,
        private val action: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        when (action) {
            0 -> {
                val activity = fragment.activity
                activity?.let {
                    it.setResult(403)
                    it.finish()
                }
            }
            else -> {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("market://details?id=com.adobe.reader")
                fragment.startActivity(intent)
            }

        }

    }
}
