/*
 * Dialog button handler that turns an integer action code into a navigation step on the activity
 * given at construction. Codes 0, 1, 2, 4, 5, 12, 14 and 20 finish the activity. Every other code,
 * including any value outside 0 to 28, pops the top entry of the support fragment back stack
 * through ServiceHelpers. Codes 3, 5, 12, 14, 15, 16 and 17 also write an info log. The pressed
 * button index is never read, so every button of a dialog that uses one instance behaves the same.
 */
package app.bonus.fragments

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity

class DialogClickListener(activity: FragmentActivity, action: Int) :
    DialogInterface.OnClickListener {
    /**
     * Stored once in init and used for every click.
     */
    val activity: FragmentActivity
    val action: Int
    /**
     * The outcome depends only on action; the dialog and the button index i are ignored.
     */
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        when (action) {
            0 -> {
                activity.finish()
            }
            1 -> {
                activity.finish()
            }
            2 -> {
                activity.finish()
            }
            3 -> {
                // Pops the most recent back-stack entry of the activity's support fragment manager
                // rather than finishing the activity.
                ServiceHelpers.popFragmentBackStack("\$it", activity)
                Log.i("BonusNidoFragment", "errore 3")
            }
            4 -> {
                activity.finish()
            }
            5 -> {
                activity.finish()
                Log.i("b", "errore 1")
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
                ServiceHelpers.popFragmentBackStack("\$it", activity)
            }
            10 -> {
                ServiceHelpers.popFragmentBackStack("\$it", activity)
            }
            11 -> {
                ServiceHelpers.popFragmentBackStack("\$it", activity)
            }
            12 -> {
                activity.finish()
                Log.i("r", "errore 3")
            }
            13 -> {
                ServiceHelpers.popFragmentBackStack("\$it", activity)
            }
            14 -> {
                activity.finish()
                Log.i("a", "segnalazione")
            }
            15 -> {
                ServiceHelpers.popFragmentBackStack("\$it", activity)
                Log.i("PensSimulNonLavFragment", "errore 1")
            }
            16 -> {
                ServiceHelpers.popFragmentBackStack("\$it", activity)
                Log.i("PensSimulNonLavFragment", "errore 1")
            }
            17 -> {
                ServiceHelpers.popFragmentBackStack("\$it", activity)
                Log.i("o", "errore 1")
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

    /**
     * Copies the constructor arguments into the read-only properties, which are fixed for the life
     * of the listener.
     */
    init {
        this.activity = activity
        this.action = action
    }
}
