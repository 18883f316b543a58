package app.dalrenex

import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity

/**
 * Listener generico che termina l'Activity
 */
internal class FinishListener(private val activity: FragmentActivity,
                              /**
                                     * int type: 0 = finish the Activity,
                                     * any other value does nothing
                                     */
                              private val type: Int) : DialogInterface.OnClickListener {
	
	/**
	 * Unlike DismissFinishListener, the dialog is not dismissed here; the button index is ignored
	 * and only type 0 finishes the Activity.
	 */
	override fun onClick(dialog: DialogInterface, which: Int) {
		when (type) {
            0 -> activity.finish() // finish the Activity
		}
	}
}
