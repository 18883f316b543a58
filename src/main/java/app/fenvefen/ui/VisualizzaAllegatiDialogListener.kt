/*
 * Dialog click handler for the attachments screen: actions 0 and 1 both set result 403 and close
 * the host activity, and any other action only logs an info message.
 */
package app.fenvefen.ui

import android.content.DialogInterface
import android.util.Log
import it.inps.mobile.app.servizi.fenvefen.fragment.VisualizzaAllegatiFragment

class VisualizzaAllegatiDialogListener(@JvmField val fragment: VisualizzaAllegatiFragment, @JvmField val action: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        val action = this.action
        val fragment = this.fragment
        when (action) {
            0 -> {
                val activity = fragment.activity
                // A detached fragment has a null activity, and then nothing happens and no result
                // is set.
                if (activity != null) {
                    activity.setResult(403)
                    activity.finish()
                }
            }
            1 -> {
                val activity = fragment.activity
                if (activity != null) {
                    activity.setResult(403)
                    activity.finish()
                }
            }
            else -> {
                Log.i("VisualizzaAllegatiFragment", "segnalazione")
            }
        }
    }
}
