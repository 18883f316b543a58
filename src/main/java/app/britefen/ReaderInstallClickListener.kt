package app.britefen

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.util.Log

internal class ReaderInstallClickListener(val host: BriteFenDetailFragment, val index: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, id: Int) {
        when (index) {
            0 -> {
                with(host) {
                    Intent(Intent.ACTION_VIEW).run {
                        data = Uri.parse("market://details?id=com.adobe.reader")
                        try {
                            // A missing store app raises ActivityNotFoundException, which is
                            // caught and logged, so the click then does nothing.
                            startActivity(this)
                        } catch (e: ActivityNotFoundException) {
                            Log.w(logTag, "no app for market link", e)
                        }
                    }
                }
            }
            else -> {
                with(host) {
                    dialog?.dismiss();
                    Log.i(logTag, "errore 1")
                }
            }
        }
    }
}
