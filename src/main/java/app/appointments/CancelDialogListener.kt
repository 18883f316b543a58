/*
 * Handles a click on a dialog built by CassettoNuovaRichiestaFragment. The action depends on the
 * mode given at construction, not on the button clicked. Mode 0 reopens the file chooser. Every
 * other mode sets result code 403 on the hosting activity and finishes it.
 */
package app.appointments

import android.app.Activity
import android.content.DialogInterface

class CancelDialogListener(private val fragment: CassettoNuovaRichiestaFragment,
                           private val mode: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            0 -> {
                // If fileExplorer is null, the click does nothing.
                fragment.fileExplorer?.openFileChooser()
            }
            1 -> {
                val activity: Activity? = fragment.activity
                // A detached fragment has no activity, so the result and finish are both skipped.
                if (activity != null) {
                    activity.setResult(403)
                    activity.finish()
                }
            }
            2 -> {
                val activity: Activity? = fragment.activity
                if (activity != null) {
                    activity.setResult(403)
                    activity.finish()
                }
            }
            3 -> {
                val activity: Activity? = fragment.activity
                if (activity != null) {
                    activity.setResult(403)
                    activity.finish()
                }
            }
            else -> {
                val activity: Activity? = fragment.activity
                if (activity != null) {
                    activity.setResult(403)
                    activity.finish()
                }
            }
        }
    }

}
