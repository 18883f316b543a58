/*
 * Dialog button handler tied to an InserisciRichiestaFragment, whose logTag it uses for its log
 * entry. It ignores which dialog and button were clicked. Only the mode fixed at construction
 * decides between ending the whole activity and going back one back-stack entry.
 */
package app.esito.ui

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity

class ServiceErrorClickListener2(
    val host: FragmentActivity,
    val owner: InserisciRichiestaFragment, // Fragment
    val mode: Int,
) : DialogInterface.OnClickListener {
    /**
     * Mode 0 finishes the host activity. Any other mode calls host.supportFragmentManager.popBackStack() instead, and both log
     * "errorService".
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            0 -> {
                host.finish()
                Log.i(owner.logTag, "errorService")
            }
            else -> {
                val DEFAULT_CODE = InserisciRichiestaFragment.DEFAULT_CODE
                host.supportFragmentManager.popBackStack()
                Log.i(owner.logTag, "errorService")
            }
        }
    }
}
