/*
 * On click it finishes the activity and logs "segnalazione" under the fragment's logTag. Both
 * branches of buttonIndex do the same thing, so 0 and any other value behave alike.
 */
package app.fenvefen.ui

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity
import it.inps.mobile.app.servizi.fenvefen.fragment.DettaglioDomandaAltroGenitoreFragment

class SegnalazioneDialogListener(private val activity: FragmentActivity, private val fragment: DettaglioDomandaAltroGenitoreFragment, private val buttonIndex: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // The dialog's which argument is ignored; only the buttonIndex given at construction is
        // checked.
        when (buttonIndex) {
            0 -> {
                activity.finish()
                Log.i(fragment.logTag, "segnalazione")
            }
            else -> {
                activity.finish()
                Log.i(fragment.logTag, "segnalazione")
            }
        }
    }
}
