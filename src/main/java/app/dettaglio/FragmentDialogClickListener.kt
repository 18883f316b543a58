/*
 * Defines a dialog button handler that pops the host activity's fragment back stack; with a null
 * activity the click does nothing.
 */
package app.dettaglio

import android.content.DialogInterface
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** Ok of a service screen's server-report dialog: the activity goes back one screen. */
class FragmentDialogClickListener(
    private val activity: FragmentActivity?,
    private val fragment: Fragment,
    private val kind: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity?.supportFragmentManager?.popBackStack()
    }
}
