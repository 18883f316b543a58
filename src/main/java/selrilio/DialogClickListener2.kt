/*
 * Turns a dialog button click into an action picked by the integer given at construction. Some ids
 * only write a log line, some close the activity, one pops the fragment back stack, and two set
 * result code 403 before finishing. Which button was pressed and which dialog it came from are
 * never read.
 */
package selrilio

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity

// actionId selects what the positive button does; unlisted ids do nothing
class DialogClickListener2(private val activity: FragmentActivity, private val actionId: Int) : DialogInterface.OnClickListener{

    /**
     * The outcome depends only on actionId, so every button wired to this listener acts the same.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (actionId) {

            0 -> {
                Log.i(SelrilioFragment.TAG, "errore 3")
                return
            }

            1 -> {
                // Logging after finish() still runs, because finish() only asks the system to
                // close the activity.
                activity.finish()
                Log.i("b", "segnalazione")
                return
            }

            6 -> {
                // Removes the top entry of the activity's fragment back stack.
                activity.supportFragmentManager.popBackStack()
                return
            }

            7 -> {
                activity.finish()
                Log.i("a", "errore 1")
                return
            }

            8 -> {
                Log.i("PensSimulNonLavFragment", "segnalazione")
                return
            }

            9 -> {
                Log.i("PensSimulNonLavFragment", "segnalazione")
                return
            }

            10 -> {
                Log.i("o", "segnalazione")
                return
            }

            11 -> {
                activity.finish()
                return
            }

            13 -> {
                // The result has to be set before finish() so the calling activity receives 403.
                activity.setResult(403)
                activity.finish()
                return
            }

            14 -> {
                activity.setResult(403)
                activity.finish()
                return
            }

            19 -> {
                activity.finish()
                return
            }

            27 -> {
                activity.finish()
                return
            }

            else -> {}
        }
    }

}
