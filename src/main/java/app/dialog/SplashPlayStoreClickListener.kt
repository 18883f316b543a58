package app.dialog

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri

import it.inps.mobile.app.home.activity.SplashScreenActivity

/**
 * PlayStore: apre questa app sul Play Store (market:// poi fallback https),
 * oppure esegue il controllo dello store.
 */
class SplashPlayStoreClickListener(val activity: SplashScreenActivity, val action: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = when (action) {
        // Action 0 runs the store check; any other value opens this app's store page.
        0 -> SplashScreenActivity.runStoreCheck(activity)
        else -> try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=it.inps.mobile.app.tablet")))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=it.inps.mobile.app.tablet")))
        }
    }
}
