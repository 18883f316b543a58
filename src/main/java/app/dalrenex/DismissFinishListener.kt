package app.dalrenex

import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity

/**
 * Listener generico che chiude il dialog e termina l'Activity
 */
internal class DismissFinishListener(private val activity: FragmentActivity,
                                     /**
                                     * int type: 0 = dismiss the dialog and finish the Activity,
                                     * any other value does nothing
                                     */
                                     private val type: Int) : DialogInterface.OnClickListener {
	
	/**
	 * The clicked button index is ignored, so any button using this listener dismisses and
	 * finishes; a type other than 0 leaves both open.
	 */
	override fun onClick(dialog: DialogInterface, which: Int) {
		when (type) {
			0 -> { //ServiceDescription
				dialog.dismiss() // dismiss the dialog
				activity.finish() // finish the Activity
			}
		}
	}
}
