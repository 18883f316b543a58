package selrilio

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.bonus.fragments.ServiceHelpers

/**
 * Runs the action chosen by actionId for any button; which is ignored.
 */
class DialogClickListener(activity: FragmentActivity, actionId: Int) : DialogInterface.OnClickListener {

    // id for action
    val actionId: Int = actionId

    // interested activity
    val activity: FragmentActivity = activity

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Ids 3, 4, 9 and 20 close the activity, 13 and 14 close it with result 403. Every other
        // id, including any outside 0 to 28, pops the back stack.
        when (actionId) {
            0 -> {
                // The escaped dollar makes this the literal text "$it", not a template, so every
                // pop passes the same name.
                ServiceHelpers.popFragmentBackStack("\$it", activity)
            }
            1 -> {
                ServiceHelpers.popFragmentBackStack("\$it", activity)
            }
            2 -> {
                ServiceHelpers.popFragmentBackStack("\$it", activity)
                // Logs under SelrilioFragment's tag, not this class's.
                Log.i(SelrilioFragment.TAG, "Non ci sono selrilio")
            }
            3 -> {
                activity.finish()
                Log.i("b", "errore 3")
            }
            4 -> {
                activity.finish()
            }
            5 -> {
                ServiceHelpers.popFragmentBackStack("\$it", activity)
            }
            6 -> {
                ServiceHelpers.popFragmentBackStack("\$it", activity)
            }
            7 -> {
                ServiceHelpers.popFragmentBackStack("\$it", activity)
            }
            8 -> {
                ServiceHelpers.popFragmentBackStack("\$it", activity)
            }
            9 -> {
                activity.finish()
                Log.i("r", "segnalazione")
            }
            10 -> {
                ServiceHelpers.popFragmentBackStack("\$it", activity)
                Log.i("PensSimulNonLavFragment", "errore 3")
            }
            11 -> {
                ServiceHelpers.popFragmentBackStack("\$it", activity)
            }
            12 -> {
                ServiceHelpers.popFragmentBackStack("\$it", activity)
                Log.i("o", "errore 3")
            }
            13 -> {
                // The result is set before finish so the caller receives 403.
                activity.setResult(403)
                activity.finish()
            }
            14 -> {
                activity.setResult(403)
                activity.finish()
            }
            15 -> {
                ServiceHelpers.popFragmentBackStack("\$it", activity)
            }
            16 -> {
                ServiceHelpers.popFragmentBackStack("\$it", activity)
            }
            17 -> {
                ServiceHelpers.popFragmentBackStack("\$it", activity)
            }
            18 -> {
                ServiceHelpers.popFragmentBackStack("\$it", activity)
            }
            19 -> {
                ServiceHelpers.popFragmentBackStack("\$it", activity)
            }
            20 -> {
                activity.finish()
            }
            21 -> {
                ServiceHelpers.popFragmentBackStack("\$it", activity)
            }
            22 -> {
                ServiceHelpers.popFragmentBackStack("\$it", activity)
            }
            23 -> {
                ServiceHelpers.popFragmentBackStack("\$it", activity)
            }
            24 -> {
                ServiceHelpers.popFragmentBackStack("\$it", activity)
            }
            25 -> {
                ServiceHelpers.popFragmentBackStack("\$it", activity)
            }
            26 -> {
                ServiceHelpers.popFragmentBackStack("\$it", activity)
            }
            27 -> {
                ServiceHelpers.popFragmentBackStack("\$it", activity)
            }
            28 -> {
                ServiceHelpers.popFragmentBackStack("\$it", activity)
            }
            else -> {
                ServiceHelpers.popFragmentBackStack("\$it", activity)
            }
        }
    }
}
