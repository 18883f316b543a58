/*
 * Dialog button listener that asks the store app to show the Adobe Reader listing.
 */
package app.ui

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri

class OpenAdobeReaderListener(private val fragment: AreaPensionatoFragment) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val handler: AreaPensionatoFragment = this.fragment
        try {
            handler.startActivity(Intent(Intent.ACTION_VIEW).apply {
                // The market scheme opens the store page for the package id given after id=.
                data = Uri.parse("market://details?id=com.adobe.reader")
            })
        } catch (e: ActivityNotFoundException) {
            // No installed app handles the market scheme; the button then does nothing.
        }
    }
}
