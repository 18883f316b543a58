/*
 * Passes the address unchanged to HttpRequests.fetchUrl and returns nothing. With @JvmStatic, Java
 * callers call it as a plain static method.
 */
package app.tracking

import app.network.HttpRequests

/**
 * Page and event tracking of the login screens: each event is a tracking-pixel address (the
 * piwik_* strings), requested as the other screens do with [HttpRequests.fetchUrl]. Call it off
 * the main thread.
 */
object PiwikTracker {
    @JvmStatic
    fun trackEvent(url: String) {
        HttpRequests.fetchUrl(url)
    }
}
