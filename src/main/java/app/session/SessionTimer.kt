/*
 * Keeps one deadline in epoch milliseconds under the key scadenza, and a later call overwrites it.
 */
package app.session

import android.content.SharedPreferences

/**
 * The expiry of what the user has just confirmed (the remote logging of a problem report):
 * schedule stores the instant, delay milliseconds from now, in the given preferences.
 */
object SessionTimer {
    const val KEY_SCADENZA = "scadenza"

    fun schedule(preferences: SharedPreferences, delay: Long) {
        // apply writes in the background. With delay 60000 at time T, the stored value is T +
        // 60000.
        preferences.edit().putLong(KEY_SCADENZA, System.currentTimeMillis() + delay).apply()
    }
}
