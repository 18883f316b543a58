/*
 * Maps an error dialog's OK to navigation: kind picks between finishing the host activity and
 * popping one fragment back-stack entry, and the kind is then logged under the owner's class name.
 */
package app.britefen

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.base.SecureCacheFragment

/**
 * "Ok" of an error dialog: [kind] tells which screen showed it. A service's first screen (its
 * home or description: kinds 10 and 18) closes the activity; any other screen goes back one step.
 * [host] is the screen's activity.
 */
class DialogActionListener(
    val host: Any?,
    val owner: SecureCacheFragment,
    val kind: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Throws if host is null or not a FragmentActivity, before any navigation happens.
        val activity = host as FragmentActivity
        when (kind) {
            10, 18 -> activity.finish()
            else -> activity.supportFragmentManager.popBackStack()
        }
        Log.i(owner.javaClass.simpleName, "errore $kind")
    }
}
