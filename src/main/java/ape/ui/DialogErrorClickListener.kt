/*
 * On any dialog button, pops one entry from the activity's back stack, returning from
 * PersonalDataFragment's step. The kind value only changes the logged text: 0 logs "errorService"
 * and any other value logs "erroreGenerico", under the fragment's logTag.
 */
package ape.ui

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity

class DialogErrorClickListener(val activity: FragmentActivity,
                               val fragment: PersonalDataFragment,
                               val kind : Int) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        when (kind) {
            0 -> {
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.logTag, "errorService")
            }
            else -> {
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.logTag, "erroreGenerico")
            }
        }

    }
}
