/*
 * On any button click it finishes the activity and logs "erroreGenerico" under the fragment's
 * logTag. Which button was pressed is ignored.
 */
package app.fenvefen.ui

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity
import it.inps.mobile.app.servizi.fenvefen.fragment.DettaglioDomandaAltroGenitoreFragment

class ErroreGenericoDialogListener(private val activity: FragmentActivity, private val fragment: DettaglioDomandaAltroGenitoreFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // finish() only requests closing the activity, so the log line after it still runs.
        activity.finish()
        Log.i(fragment.logTag, "erroreGenerico")
    }
}
