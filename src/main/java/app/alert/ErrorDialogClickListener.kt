/*
 * Pops one back-stack entry when the error dialog is confirmed; the activity is nullable, so with
 * none given the click does nothing.
 */
package app.alert

import android.content.DialogInterface
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** Ok of a service screen's generic error dialog: the activity goes back one screen. */
class ErrorDialogClickListener(
    private val activity: FragmentActivity?,
    private val kind: Int,
    private val fragment: Fragment
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity?.supportFragmentManager?.popBackStack()
    }
}
