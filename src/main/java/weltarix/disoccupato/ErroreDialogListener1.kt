/*
 * Handles a dialog button press by popping the activity's fragment back stack and logging "errore
 * 1" under the owner's TAG; the when has only an else branch, so every kind behaves alike.
 */
package weltarix.disoccupato

import android.content.DialogInterface
import android.util.Log

import androidx.fragment.app.FragmentActivity

internal class ErroreDialogListener1(
		private val activity: FragmentActivity, 
		private val owner: SceltaFondoFragment,
		private val kind: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
		when (kind) {
			else -> {
            activity.supportFragmentManager.popBackStack()
            Log.i(owner.TAG, "errore 1")
        }
		}
    }
}
