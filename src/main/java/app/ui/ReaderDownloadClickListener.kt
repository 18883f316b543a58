/*
 * A dialog button listener that fires a VIEW intent for a market URI from the fragment and
 * swallows the exception raised when nothing can open it.
 */
package app.ui

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

/**
 * The "Scarica Adobe Reader" button of the dialogs shown when no PDF viewer is installed: opens the
 * reader's store page through a market URI. startActivity throws ActivityNotFoundException when no
 * installed app handles that scheme. kind tells the dialogs apart and changes nothing here.
 */
class ReaderDownloadClickListener(private val fragment: Fragment, private val kind: Int) :
    DialogInterface.OnClickListener {
    /** The kind-first order g8.ClickListener's dialogs pass. */
    constructor(kind: Int, fragment: Fragment) : this(fragment, kind)

    /**
     * The dialog and the button index are ignored, so every button wired to this listener does the
     * same thing.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val intent = Intent("android.intent.action.VIEW")
        intent.setData(Uri.parse("market://details?id=com.adobe.reader"))
        try {
            // Fragment.startActivity needs the fragment attached to a host; detached, it throws
            // IllegalStateException, which this catch does not cover.
            fragment.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No installed app handles the market scheme; leave the dialog's action without effect.
        }
    }
}
