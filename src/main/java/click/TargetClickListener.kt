/*
 * Starts an ACTION_VIEW intent for a market link to the reader's package, launched from the target
 * fragment. On a device with no app that handles market links, startActivity throws
 * ActivityNotFoundException.
 */
package click

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

/**
 * The "Scarica Adobe Reader" button of a screen's no-PDF-viewer dialog: opens the reader's store
 * page from the target fragment. The kind names the screen and changes nothing.
 */
class TargetClickListener(private val kind: Int, private val target: Any) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val fragment = target as Fragment
        fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.adobe.reader")))
    }
}
