/*
 * Pops the activity's fragment back stack and logs through the MinorListFragment host, whatever
 * index it was given, because index 0 and the else branch run the same two steps.
 */
package app.britefen

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity

internal class ErrorDismissListener(val fragment: FragmentActivity, val host: MinorListFragment, val index: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (index) {
            0 -> {
                with(host) {
                    fragment.supportFragmentManager.popBackStack();
                    Log.i(logTag, "errore 3")
                }
            }
            else -> {
                with(host) {
                    fragment.supportFragmentManager.popBackStack();
                    Log.i(logTag, "errore 3")
                }
            }
        }
    }
}
