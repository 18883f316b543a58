/*
 * Two public entry points open fixed pages. Each passes a URL string resource to one private
 * helper, which launches a Custom Tab with sharing turned off and the colorePrimario toolbar.
 */
package app.home.presentation

import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import it.inps.mobile.app.tablet.R

// The pages that the services tab's info sheet opens, each in a Custom Tab as PrivacyTabLauncher
// opens the privacy page.

fun openDichiarazioneAccessibilita(context: Context) = openInCustomTab(context, R.string.dichiarazione_accessibilita_url)

fun openNoteLegali(context: Context) = openInCustomTab(context, R.string.note_legali_url)

private fun openInCustomTab(context: Context, urlId: Int) {
    val intentBuilder = CustomTabsIntent.Builder()
    intentBuilder.setShareState(CustomTabsIntent.SHARE_STATE_OFF)
    intentBuilder.setToolbarColor(ContextCompat.getColor(context, R.color.colorePrimario))
    // The URL is fetched from resources on each call, so it follows the current locale's strings.
    intentBuilder.build().launchUrl(context, Uri.parse(context.getString(urlId)))
}
