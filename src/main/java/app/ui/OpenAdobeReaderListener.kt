package app.ui

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri

class OpenAdobeReaderListener(private val fragment: AreaPensionatoFragment) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val handler: AreaPensionatoFragment = this.fragment
        handler.startActivity(Intent(Intent.ACTION_VIEW).apply {
            // The market scheme opens the store listing for the reader app.
            data = Uri.parse("market://details?id=com.adobe.reader")
        })
    }
}
