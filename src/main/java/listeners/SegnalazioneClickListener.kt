/*
 * Finishes the held activity when any button of the dialog is clicked, whichever button it was.
 */
package listeners

import android.content.DialogInterface
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** OK of a service description's server report (segnalazione): the service's activity closes. */
class SegnalazioneClickListener(
    private val fragment: Fragment,
    private val activity: FragmentActivity
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // finish() ends the whole activity with all its fragments, rather than popping a single
        // screen.
        activity.finish()
    }
}
