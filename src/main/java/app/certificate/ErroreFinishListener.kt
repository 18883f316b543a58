/*
 * A dialog click listener that finishes the host activity and logs under the owner's tag.
 * caseIndex 0 and every other value take the same action.
 */
package app.certificate

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity

internal class ErroreFinishListener constructor(
    private val activity: FragmentActivity,
    private val owner: CertificateYearsFragment,
    private val caseIndex: Int
) :
        DialogInterface.OnClickListener {
    /**
     * The dialog and button arguments are ignored; only caseIndex chooses the branch, and both
     * branches finish the activity.
     */
    override fun onClick(dialog: DialogInterface?, i: Int) {
        when (caseIndex) {
            0 -> {
                activity.finish()
                Log.i(owner.logTag, "errore 1")
                return
            }

            else -> {
                //Utilizzato da tutte le caseIndex diverse da 0
                val defaultState = CertificateYearsFragment.LanguageLoadTask.DEFAULT_STATE
                activity.finish()
                Log.i(owner.logTag, "errore 1")
                return
            }}
    }
}
