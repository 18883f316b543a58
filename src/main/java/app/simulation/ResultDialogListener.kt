/*
 * Closes a result dialog by popping the top entry off the activity's fragment back stack; both
 * type branches do the same pop and differ only in the message logged under owner.logTag.
 */
package app.simulation

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity

class ResultDialogListener(
        val activity: FragmentActivity, val owner: ResultFragment, val type:Int):DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when(type){
            0 ->{
                val tx = activity.supportFragmentManager
                tx.popBackStack()
                Log.i(owner.logTag, "erroreGenerico")
            }
            else ->{
                val tx = activity.supportFragmentManager
                tx.popBackStack()
                Log.i(owner.logTag, "segnalazione")
            }
        }
    }
}
