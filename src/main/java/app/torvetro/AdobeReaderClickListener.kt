/*
 * Dialog button listener that opens an app store details page for a fixed package, using an
 * ACTION_VIEW intent started from the given fragment.
 */
package app.torvetro

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri

class AdobeReaderClickListener(private val torvetroDetailFragment: TorvetroDetailFragment) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // Start the intent.
        val goToMarket =
            Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse("market://details?id=com.adobe.reader"))

        torvetroDetailFragment.startActivity(goToMarket)
    }
}
