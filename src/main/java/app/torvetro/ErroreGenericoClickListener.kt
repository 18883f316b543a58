/*
 * Dialog button listener that pops the host activity's fragment back stack to the previous entry,
 * then logs the event under the detail fragment's tag.
 */
package app.torvetro

import android.content.DialogInterface
import android.util.Log

import androidx.fragment.app.FragmentActivity

/**
 * Listener for error report.
 */
class ErroreGenericoClickListener(
    private val activity: FragmentActivity,
    private val torvetroDetailFragment: TorvetroDetailFragment
) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, i: Int) {

        activity.supportFragmentManager.popBackStack()
        Log.i(torvetroDetailFragment.logTag, "erroreGenerico")
    }
}
