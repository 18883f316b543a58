/*
 * Closes out a dialog on its button click, using the code fixed at construction to either pop the
 * activity's fragment back stack or finish the activity.
 */
package app.selnora.ui

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity
import selrilio.SelrilioFragment

/**
 * Both fields are fixed at construction, so a given listener always takes the same branch whatever
 * button index arrives in which.
 */
class DismissDialogClickListener constructor(
        private val activity: FragmentActivity, private val code: Int)
    : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // Codes 5, 11, 14 and 15 finish the activity. Every other code, including unknown ones,
        // pops the fragment back stack. Codes 3 and 11 also write a log line. Adding a code
        // that should finish needs its own branch, because else falls through to popBackStack().
        when (code) {
            // popBackStack() only queues the pop; the fragment manager runs it later on the main
            // thread, so the stack is still unchanged when onClick returns.
            0 -> activity.supportFragmentManager.popBackStack()
            1 -> activity.supportFragmentManager.popBackStack()
            2 -> activity.supportFragmentManager.popBackStack()
            // The pop is queued first, and the log tag is the one from SelrilioFragment, not a tag
            // of this class.
            3 -> { activity.supportFragmentManager.popBackStack(); Log.i(SelrilioFragment.TAG, "Non ci sono selrilio") }
            4 -> activity.supportFragmentManager.popBackStack()
            5 -> activity.finish()
            6 -> activity.supportFragmentManager.popBackStack()
            7 -> activity.supportFragmentManager.popBackStack()
            8 -> activity.supportFragmentManager.popBackStack()
            9 -> activity.supportFragmentManager.popBackStack()
            10 -> activity.supportFragmentManager.popBackStack()
            11 -> {
                // finish() only asks the activity to close, so the log call after it still runs in
                // this same click.
                activity.finish()
                Log.i("r", "errore 1")
            }
            12 -> activity.supportFragmentManager.popBackStack()
            13 -> activity.supportFragmentManager.popBackStack()
            14 -> activity.finish()
            15 -> activity.finish()
            16 -> activity.supportFragmentManager.popBackStack()
            17 -> activity.supportFragmentManager.popBackStack()
            18 -> activity.supportFragmentManager.popBackStack()
            19 -> activity.supportFragmentManager.popBackStack()
            20 -> activity.supportFragmentManager.popBackStack()
            21 -> activity.supportFragmentManager.popBackStack()
            22 -> activity.supportFragmentManager.popBackStack()
            23 -> activity.supportFragmentManager.popBackStack()
            24 -> activity.supportFragmentManager.popBackStack()
            25 -> activity.supportFragmentManager.popBackStack()
            else -> activity.supportFragmentManager.popBackStack()
        }
    }
}
