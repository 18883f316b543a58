/*
 * On any button, pops the host activity's back stack. If the fragment is no longer attached, its
 * activity is null and the click does nothing.
 */
package dialogs

import android.content.DialogInterface
import androidx.fragment.app.Fragment

/**
 * Ok of a service screen's error dialog: the screen is left (back stack popped). The kind number
 * only tells the callers' dialogs apart.
 */
class FragmentDialogListener(private val kind: Int, private val fragment: Fragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.activity?.supportFragmentManager?.popBackStack()
    }
}
