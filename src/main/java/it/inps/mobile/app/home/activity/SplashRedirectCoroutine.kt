/*
 * Builds a suspending coroutine block that, when run, opens one of two store pages through an
 * ACTION_VIEW intent, chosen by the tablet resource flag and the foldable check.
 */
package it.inps.mobile.app.home.activity

import android.content.Intent
import android.net.Uri
import it.inps.mobile.app.tablet.R
import kotlinx.coroutines.CoroutineScope

/**
 * Opens the AppGallery page of the app.
 * On tablets the page depends on [SplashScreenActivity.isFoldableDevice].
 */
internal fun openAppGalleryPage(activity: SplashScreenActivity): suspend CoroutineScope.() -> Unit = {
    if (activity.getResources().getBoolean(R.bool.isTablet) && !activity.isFoldableDevice()) {
        // Only non-foldable tablets reach this page; foldable tablets and phones take the else
        // branch.
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://appgallery.cloud.huawei.com/marketshare/app/APP_ID_PLACEHOLDER_1")))
    } else {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://appgallery.cloud.huawei.com/marketshare/app/APP_ID_PLACEHOLDER_2")))
    }
}
