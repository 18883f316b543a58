/*
 * Dialog button handler that, whatever caseIndex it was built with, pops the activity's fragment
 * back stack and logs under the host fragment's log tag.
 */
package app.melbelor

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity

class DialogClickListener(
    private val fragment: FragmentActivity,
    private val host: RicercaSedeFragment,
    private val caseIndex: Int,
) : DialogInterface.OnClickListener {
    /**
     * The pressed button id is ignored; both branches pop the back stack once, returning to the
     * previous entry, and log the same message.
     */
    override fun onClick(dialog: DialogInterface?, id: Int) {
        when (this.caseIndex) {
            0 -> {
                fragment.supportFragmentManager.popBackStack()
                Log.i(host.logTag, "errore 3")
                return
            }

            else -> {
                fragment.supportFragmentManager.popBackStack()
                Log.i(host.logTag, "errore 3")
                return
            }
        }
    }
}

/** Empty result of a lookup ("errore 3"). */
typealias EmptyResultDialogListener = DialogClickListener
