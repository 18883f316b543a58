/*
 * A dialog click listener that finishes the host activity and logs under the owner's tag;
 * caseIndex 0 and any other value behave the same.
 */
package app.certificate

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity

internal class SegnalazioneFinishListener constructor(
        private val activity: FragmentActivity,
        private val owner: CertificateYearsFragment,
        private val caseIndex: Int
) :
        DialogInterface.OnClickListener {
    /**
     * Only caseIndex is read; the dialog and button index passed in are ignored.
     */
    override fun onClick(dialog: DialogInterface?, i: Int) {
        when (caseIndex) {0 -> {
            activity.finish()
            Log.i(owner.logTag, "segnalazione")
            return
        }
        else -> {
            //Utilizzato da tutte le caseIndex diverse da 0
            val defaultState = CertificateYearsFragment.LanguageLoadTask.DEFAULT_STATE
            activity.finish()
            Log.i(owner.logTag, "segnalazione")
            return
        }
        }
    }
}
