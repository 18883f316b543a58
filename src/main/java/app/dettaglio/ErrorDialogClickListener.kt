package app.dettaglio

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.renbenex.parasubordinati.ListaQuamevelFragment

/**
 * OK of the contribution list's generic error: a list shown as a bottom sheet goes back to the
 * previous screen, any other closes the activity (as DialogClickHandler kind 11 does).
 */
class ErrorDialogClickListener(
    private val fragment: ListaQuamevelFragment,
    private val activity: FragmentActivity
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (fragment.isBottomSheet) {
            activity.supportFragmentManager.popBackStack()
        } else {
            activity.finish()
        }
        Log.i(fragment.logTag, "errore 1")
    }
}
