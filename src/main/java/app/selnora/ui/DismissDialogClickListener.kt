package app.selnora.ui

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity
import selrilio.SelrilioFragment

/**
 * Maps a dialog code to an action on the activity.
 */
class DismissDialogClickListener constructor(
        private val activity: FragmentActivity, private val code: Int)
    : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // Codes 5, 11, 14 and 15 finish the activity. Every other code, including unknown ones,
        // calls S() on the fragment manager. Codes 3 and 11 also write a log line. Adding a code
        // that should finish needs its own branch, because else falls through to S().
        when (code) {
            0 -> activity.supportFragmentManager.S()
            1 -> activity.supportFragmentManager.S()
            2 -> activity.supportFragmentManager.S()
            3 -> { activity.supportFragmentManager.S(); Log.i(SelrilioFragment.TAG, "Non ci sono selrilio") }
            4 -> activity.supportFragmentManager.S()
            5 -> activity.finish()
            6 -> activity.supportFragmentManager.S()
            7 -> activity.supportFragmentManager.S()
            8 -> activity.supportFragmentManager.S()
            9 -> activity.supportFragmentManager.S()
            10 -> activity.supportFragmentManager.S()
            11 -> {
                activity.finish()
                Log.i("r", "errore 1")
            }
            12 -> activity.supportFragmentManager.S()
            13 -> activity.supportFragmentManager.S()
            14 -> activity.finish()
            15 -> activity.finish()
            16 -> activity.supportFragmentManager.S()
            17 -> activity.supportFragmentManager.S()
            18 -> activity.supportFragmentManager.S()
            19 -> activity.supportFragmentManager.S()
            20 -> activity.supportFragmentManager.S()
            21 -> activity.supportFragmentManager.S()
            22 -> activity.supportFragmentManager.S()
            23 -> activity.supportFragmentManager.S()
            24 -> activity.supportFragmentManager.S()
            25 -> activity.supportFragmentManager.S()
            else -> activity.supportFragmentManager.S()
        }
    }
}
