/*
 * On click, code 0 opens a store page through a market: URI; any other code only logs, and only
 * while the owner fragment has an activity.
 */
package app.selnora.ui

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.util.Log

class MarketDialogClickListener(private val owner: ElencoDocumentiFragment, private val code: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (code) {
            0 -> {
                val browserPlayStore = Intent(Intent.ACTION_VIEW)
                browserPlayStore.data = Uri.parse("market://details?id=com.adobe.reader")
                try {
                    // With no app handling market: URIs this throws ActivityNotFoundException,
                    // which is logged and the click ends.
                    owner.startActivity(browserPlayStore)
                } catch (e: ActivityNotFoundException) {
                    Log.i(owner.logTag, "no activity for market uri", e)
                }
            }
            else -> if (owner.activity != null) Log.i(owner.logTag, "errore 3")
        }
    }
}
