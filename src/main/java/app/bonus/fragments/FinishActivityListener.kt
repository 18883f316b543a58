/*
 * Dialog button listener that finishes the host activity for every mode, then logs under the
 * fragment's TAG a message that differs for mode 0 and any other value.
 */
package app.bonus.fragments

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity

class FinishActivityListener(private val activity: FragmentActivity, private val fragment: DescrizioneServizioFragment2, private val mode: Int) : DialogInterface.OnClickListener {
    @Override
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (mode) {
            0 -> {
                activity.finish()
                Log.i(fragment.TAG, "errore 1")
            }
            else -> {
                activity.finish()
                Log.i(fragment.TAG, "errore 3")
            }
        }
    }
}
