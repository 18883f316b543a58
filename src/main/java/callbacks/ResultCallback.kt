/*
 * Receives the permission answer as a Boolean, and its body is empty, so neither the answer nor
 * the kind changes what follows.
 */
package callbacks

import androidx.activity.result.ActivityResultCallback

/**
 * Result callback whose kind names the request it answers. Kind 5 is the home's
 * POST_NOTIFICATIONS request: whether it is granted or refused, the home goes on as it is.
 */
class ResultCallback(val kind: Int) : ActivityResultCallback<Boolean> {
    override fun onActivityResult(result: Boolean) {
    }
}
