/*
 * Dialog button handler that, when the owning fragment is still attached to an activity, sets
 * result code 403 on that activity and finishes it.
 */
package app.esito.ui

import android.app.Activity
import android.content.DialogInterface

class FinishActivityClickListener2(
    val owner: InserisciRichiestaFragment, // Fragment
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val defaultCode = InserisciRichiestaFragment.DEFAULT_CODE
        val activity: Activity? = owner.getActivity()
        if (activity != null) {
            activity.setResult(403)
            activity.finish()
        }
    }
}
