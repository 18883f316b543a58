/*
 * Dialog button handler that, for any button and any type, pops the hosting activity's fragment
 * back stack and logs through the given fragment's TAG.
 */
package app.melbelor

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity

class ErrorDialogClickListener(private val activity: FragmentActivity, private val fragment: MelbelorSedeDettaglioFragment, private val type: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {

        when ( type ) {

            0 -> {
                // popBackStack only queues the pop; the fragment manager carries it out on its
                // next pass.
                activity.supportFragmentManager.popBackStack()
                Log.i(	fragment.TAG, "errore 1"	)

            }
            else ->
            {
                activity.supportFragmentManager.popBackStack()
                Log.i(	fragment.TAG, "errore 1"	)
            }
        }


    }
}
