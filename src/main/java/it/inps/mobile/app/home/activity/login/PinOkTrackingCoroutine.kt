package it.inps.mobile.app.home.activity.login

import app.network.HttpRequests
import it.inps.mobile.app.tablet.R
import kotlinx.coroutines.CoroutineScope

// Tracks the "pin ok" page
internal fun pinOkTracking(activity: LoginActivity): suspend CoroutineScope.() -> Unit = {
    HttpRequests.fetchUrl(activity.getString(R.string.piwik_paginaok_pin))
}
