package newauth

import android.app.Activity
import com.google.crypto.tink.shaded.protobuf.j1_2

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

        val settings = j1_2.s(activity)
        settings.edit().putString("textPIN_AES", "").putString("textCF", "").apply()
    }
}
