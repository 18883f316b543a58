package app.dialog

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri

import it.inps.mobile.app.home.activity.SplashScreenActivity
import it.inps.mobile.app.home.activity.openAppGalleryPage

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope

/**
 * AppMarket: apre questa app sull'AppMarket (appmarket://); se l'AppMarket non c'e'
 * avvia una coroutine di ripiego. Altrimenti chiude l'activity.
 */
class SplashAppMarketClickListener(val activity: SplashScreenActivity, val action: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (action) {
            0 -> activity.finish()
            else -> try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("appmarket://details?id=it.inps.mobile.app.tablet")))
            } catch (e: ActivityNotFoundException) {
                // openAppGalleryPage(activity) is called first, and the suspend block it returns
                // runs on Dispatchers.IO in lifecycleScope, which cancels it once the activity is
                // destroyed.
                activity.lifecycleScope.launch(Dispatchers.IO, block = openAppGalleryPage(activity))
            }
        }
    }
}
