/*
 * Defines a dialog button handler that, for either kind, sets result 403 on the fragment's
 * activity and finishes it.
 */
package app.domande

import android.content.DialogInterface
import androidx.fragment.app.Fragment

/**
 * OK of the "session ended" dialog of the farm-unemployment detail screens (kind 0:
 * DisagreementFragment, 1: DisagreementFragment2). Like the other screens' session dialogs, it hands
 * result 403 to the caller and closes the activity; a detached fragment does nothing.
 */
class SessionDialogListener(val kind: Int, val target: Fragment) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        val activity = target.activity
        if (activity != null) {
            // The result is set before finish(), since the caller receives the result as it stands
            // when the activity finishes.
            activity.setResult(403)
            activity.finish()
        }
    }
}
