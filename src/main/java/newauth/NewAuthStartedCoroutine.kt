/*
 * Resets PIN state when new-auth starts: it clears the user PIN, then sets the textPIN_AES and
 * textCF entries in the Impostazioni preferences to empty strings.
 */
package newauth

import android.content.Context

import android.app.Activity

/**
Class        : NewAuthStartedCoroutine

Description  : Coroutine class to perform clean-up processes (such as resetting PIN entry)
when launching new-auth
 */
class NewAuthStartedCoroutine(private val activity: Activity) {
    operator fun invoke() {
        NewAuthUtils.clearUserPin(
            activity
        )

        val settings = activity.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE)
        // apply writes to disk asynchronously, but the empty values are visible in memory at once.
        settings.edit().putString("textPIN_AES", "").putString("textCF", "").apply()
    }
}
