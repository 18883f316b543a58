/*
 * Turns a dialog click into either ending the whole activity or going back one step in navigation,
 * depending on the action given at construction.
 */
package app.fenvefen.ui

import android.content.DialogInterface
import android.util.Log
import androidx.navigation.fragment.NavHostFragment
import it.inps.mobile.app.servizi.fenvefen.fragment.RinunciaSchedaFragment

/**
 * With action 0 the activity ends with result 403. Any other action pops the fragment's nav back stack
 * and logs.
 */
class RinunciaDialogClickListener(@JvmField val fragment: RinunciaSchedaFragment, @JvmField val action: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        val action = this.action
        val fragment = this.fragment
        when (action) {
            0 -> {
                val activity = fragment.activity
                // fragment.activity is null once the fragment is detached, and then action 0 does
                // nothing.
                if (activity != null) {
                    activity.setResult(403)
                    activity.finish()
                }
            }
            else -> {
                // findNavController throws if the fragment is not inside a NavHostFragment
                // hierarchy.
                NavHostFragment.findNavController(fragment).popBackStack()
                Log.i("RinunciaSchedaFragment", "segnalazione")
            }
        }
    }
}
