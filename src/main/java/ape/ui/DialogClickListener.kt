/*
 * Handles a dialog button by closing the host activity whatever is pressed; dialogo only picks the
 * message logged under the fragment's tag: errorService for 0, erroreGenerico otherwise.
 */
package ape.ui

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity

class DialogClickListener(private val activity: FragmentActivity, private val fragment: ServiceCallFragment, private val dialogo: Int) :
    DialogInterface.OnClickListener{

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (dialogo) {
            0 -> {
                activity.finish()
                Log.i(fragment.tag, "errorService")
            }
            else -> {
                activity.finish()
                Log.i(fragment.tag, "erroreGenerico")
            }
        }
    }
}
