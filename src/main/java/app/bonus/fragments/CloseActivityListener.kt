/*
 * Dialog button handler: kind 0 finishes the fragment's activity with result code 403 and does
 * nothing if the fragment has no activity; other kinds only log.
 */
package app.bonus.fragments

import android.content.DialogInterface
import android.util.Log

class CloseActivityListener(private val fragment: BonusNidoAllegatoFragment, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, num: Int) {
        when (kind) {
            0 -> {
                fragment.getActivity()?.let { activity ->
                    activity.setResult(403)
                    activity.finish()
                }
            }
            else -> {
                Log.i(fragment.logTag, "errore 1")
            }
        }
    }
}
