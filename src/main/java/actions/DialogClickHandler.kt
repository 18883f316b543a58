/*
 * Closes the activity when the service description's error dialog is answered, whichever button
 * was pressed.
 */
package actions

import android.content.DialogInterface
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * OK of a service description's generic error (kind 12): the service can't start, so its
 * activity closes.
 */
class DialogClickHandler(
    private val activity: FragmentActivity,
    private val kind: Int,
    private val fragment: Fragment
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Finishing the activity also removes its fragments, so the whole service goes.
        activity.finish()
    }
}
