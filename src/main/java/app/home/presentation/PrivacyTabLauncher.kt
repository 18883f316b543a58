/*
 * Opens the privacy URL from string resources in a Custom Tab, with sharing turned off and the
 * toolbar tinted with the colorePrimario resource. Being a () -> Unit, an instance can serve
 * directly as a click handler.
 */
package app.home.presentation

import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import it.inps.mobile.app.tablet.R

class PrivacyTabLauncher(val context: Context) : () -> Unit {

    override fun invoke() {
        val intentBuilder = CustomTabsIntent.Builder()
        intentBuilder.setShareState(CustomTabsIntent.SHARE_STATE_OFF)
        val color = ContextCompat.getColor(context, R.color.colorePrimario)
        intentBuilder.setToolbarColor(color)
        val intent = intentBuilder.build()
        intent.launchUrl(context, Uri.parse(context.getString(R.string.privacy_url)))
    }
}
