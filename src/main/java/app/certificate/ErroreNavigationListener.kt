/*
 * A dialog click listener that acts according to caseIndex. 0 finishes the host activity, and any
 * other value pops the fragment back stack so the activity stays open; both log under the owner's
 * tag.
 */
package app.certificate

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity

internal class ErroreNavigationListener constructor(
        private val activity: FragmentActivity,
        private val owner: CertificateYearsFragment,
        private val caseIndex: Int
) :
        DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, id: Int) {
        when (caseIndex) {0 -> {
            activity.finish()
            Log.d(owner.logTag, "errore 3")
            return
        }
        else -> {
            //Utilizzato da tutte le caseIndex diverse da 0
            val defaultState = CertificateYearsFragment.LanguageLoadTask.DEFAULT_STATE
            // popBackStack is asynchronous and does nothing if the back stack is empty, so the
            // current screen then stays visible.
            activity.supportFragmentManager.popBackStack()
            Log.d(owner.logTag, "errore 3")
            return
        }}
    }
}
