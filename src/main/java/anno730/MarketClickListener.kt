/*
 * Dialog button handler bound to a RisultanzaContabileFragment: action 0 asks the system, through
 * the fragment, to view a fixed market: details URI, and any other action only logs.
 */
package anno730

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.util.Log

class MarketClickListener(private val fragment: RisultanzaContabileFragment,
                          private val action: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (action) {
            DEFAULT_CODE -> {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("market://details?id=com.adobe.reader")
                // startActivity throws ActivityNotFoundException when no installed app resolves
                // the market: scheme; catching it keeps the click from crashing and leaves a
                // warning log.
                try {
                    fragment.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Log.w(fragment.TAG, "no app handles market URI", e)
                }
            }

            else -> {
                Log.i(fragment.TAG, "segnalazione")
            }
        }
    }

    companion object {
        private const val ZERO_CODE = 0
        private const val DEFAULT_CODE = ZERO_CODE
    }
}
