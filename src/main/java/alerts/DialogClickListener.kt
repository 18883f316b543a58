/*
 * Ends the host activity of the target fragment with result code 403, so the screen that started
 * it for a result can tell why it closed.
 */
package alerts

import android.content.DialogInterface
import androidx.fragment.app.Fragment

/**
 * OK of the session-expired dialog (kind 14 the nursery bonus attachment screen, kind 16 its
 * service description): the host activity gets result 403 and closes, as the attachment screen's
 * CloseActivityListener kind 0 does.
 */
class DialogClickListener(private val kind: Int, private val target: Any) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Throws ClassCastException if the target is not a Fragment.
        val fragment = target as Fragment
        // A fragment no longer attached has no activity, and then nothing happens.
        fragment.activity?.let { activity ->
            activity.setResult(403)
            // setResult comes first so the code travels with this finish.
            activity.finish()
        }
    }
}
