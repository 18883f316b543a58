/*
 * Turns a dialog button press into one of two exits, chosen only by the numeric action id given at
 * construction. The id either pops the host activity's fragment back stack or finishes the
 * activity, and a few ids also write a log line. The pressed button and the dialog itself never
 * affect the outcome.
 */
package selrilio

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity

/**
 * Every id from 0 to 28 has its own branch. Ids 3, 4, 9, 13, 14 and 20 finish the activity, and 13
 * and 14 also set result code 403 first. Every other id, including ones outside 0..28, pops the
 * back stack.
 */
class DialogClickListener(activity: FragmentActivity, actionId: Int) : DialogInterface.OnClickListener {

    // id for action
    val actionId: Int = actionId

    // interested activity
    val activity: FragmentActivity = activity

    /**
     * Both parameters are ignored, so the same listener gives the same behaviour whichever button
     * it is attached to.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (actionId) {
            0 -> {
                // popBackStack only enqueues the pop, so the fragment is removed after this
                // callback returns. When the back stack is empty, nothing is removed.
                activity.supportFragmentManager.popBackStack()
            }
            1 -> {
                activity.supportFragmentManager.popBackStack()
            }
            2 -> {
                activity.supportFragmentManager.popBackStack()
                // Logs under SelrilioFragment's tag, not this class's.
                Log.i(SelrilioFragment.TAG, "Non ci sono selrilio")
            }
            3 -> {
                // No result is set here, so the caller gets whatever result the activity already
                // holds, which is RESULT_CANCELED if none was ever set.
                activity.finish()
                Log.i("b", "errore 3")
            }
            4 -> {
                activity.finish()
            }
            5 -> {
                activity.supportFragmentManager.popBackStack()
            }
            6 -> {
                activity.supportFragmentManager.popBackStack()
            }
            7 -> {
                activity.supportFragmentManager.popBackStack()
            }
            8 -> {
                activity.supportFragmentManager.popBackStack()
            }
            9 -> {
                activity.finish()
                Log.i("r", "segnalazione")
            }
            10 -> {
                activity.supportFragmentManager.popBackStack()
                Log.i("PensSimulNonLavFragment", "errore 3")
            }
            11 -> {
                activity.supportFragmentManager.popBackStack()
            }
            12 -> {
                activity.supportFragmentManager.popBackStack()
                Log.i("o", "errore 3")
            }
            13 -> {
                // The result must be set before finish() for the starting activity to receive 403.
                activity.setResult(403)
                activity.finish()
            }
            14 -> {
                activity.setResult(403)
                activity.finish()
            }
            15 -> {
                activity.supportFragmentManager.popBackStack()
            }
            16 -> {
                activity.supportFragmentManager.popBackStack()
            }
            17 -> {
                activity.supportFragmentManager.popBackStack()
            }
            18 -> {
                activity.supportFragmentManager.popBackStack()
            }
            19 -> {
                activity.supportFragmentManager.popBackStack()
            }
            20 -> {
                activity.finish()
            }
            21 -> {
                activity.supportFragmentManager.popBackStack()
            }
            22 -> {
                activity.supportFragmentManager.popBackStack()
            }
            23 -> {
                activity.supportFragmentManager.popBackStack()
            }
            24 -> {
                activity.supportFragmentManager.popBackStack()
            }
            25 -> {
                activity.supportFragmentManager.popBackStack()
            }
            26 -> {
                activity.supportFragmentManager.popBackStack()
            }
            27 -> {
                activity.supportFragmentManager.popBackStack()
            }
            28 -> {
                activity.supportFragmentManager.popBackStack()
            }
            else -> {
                // Any id not listed above, such as -1 or 29, falls back to popping the back stack.
                activity.supportFragmentManager.popBackStack()
            }
        }
    }
}
