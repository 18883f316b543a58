/*
 * Defines a dialog button handler that acts only for kind 20, ending the fragment's activity with
 * result 403; other kinds do nothing.
 */
package app.dialogs

import android.content.DialogInterface
import app.esito.ui.ElencoRichiesteFragment

/**
 * Dialog listener picked by kind, as ElencoRichiesteFragment passes it. Kind 20 answers its
 * expired-session dialog: the activity returns 403 to its caller and closes.
 */
class DialogClickListener(val kind: Int, val target: Any) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            // A detached fragment skips both steps.
            20 -> (target as ElencoRichiesteFragment).activity?.apply {
                setResult(403)
                finish()
            }
        }
    }
}
