/*
 * Base class for this package's dialog fragments: showStyledDialog shows an AlertDialog and then
 * sets its message text to the titilliumweb font, and showDialog delegates to it.
 */
package app.domande2

import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.base.SecureCacheFragment
import it.inps.mobile.app.tablet.R
import androidx.core.content.res.ResourcesCompat

open class StyledDialogFragment : SecureCacheFragment() {

    fun showStyledDialog(dialog: AlertDialog) {
        // The message view exists only once the dialog is shown, so this call must come before the
        // lookup.
        dialog.show()
        val tvMessage = dialog.findViewById(android.R.id.message) as TextView?
        val face = ResourcesCompat.getFont(requireActivity(), R.font.titilliumweb)
        tvMessage?.typeface = face
    }

    /** The name g8.ClickListener's branches show a screen's dialog by. */
    fun showDialog(dialog: AlertDialog) = showStyledDialog(dialog)
}
