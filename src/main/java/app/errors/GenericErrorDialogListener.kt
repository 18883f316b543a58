/*
 * Defines a dialog button handler that pops the fragment's activity back stack whatever the kind.
 * It reads the activity at click time, so a fragment detached since the dialog opened does
 * nothing.
 */
package app.errors

import android.content.DialogInterface
import androidx.fragment.app.Fragment

/**
 * OK of a generic-error dialog shown over a detail screen (kind 3: the NASpI application detail):
 * like that screen's other error dialogs it goes back to the previous screen. A detached fragment
 * does nothing.
 */
class GenericErrorDialogListener(val kind: Int, val target: Fragment) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        target.activity?.supportFragmentManager?.popBackStack()
    }
}
