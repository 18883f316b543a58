/*
 * On click, closes the owner's activity with result code 403; does nothing if the fragment is no
 * longer attached to an activity.
 */
package app.melbelor

import android.content.DialogInterface

class FinishOnClickListener(
    private val owner: VerificaOtpFragment
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int): Unit {
        val a = owner.activity
        if (a != null) {
            a.setResult(403)
            a.finish()
        }
    }
}
