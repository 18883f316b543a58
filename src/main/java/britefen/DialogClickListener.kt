/*
 * Dispatches on kind. Only kind 16 acts: it casts the target to WeltaTiaActivationFragment and
 * closes the dialog. Any other kind matches no branch, so the click does nothing.
 */
package britefen

import android.content.DialogInterface
import weltatia.WeltaTiaActivationFragment

/**
 * Dialog listener picked by kind, as WeltaTiaActivationFragment passes it. Kind 16 answers the
 * dialog shown when the service refuses the meeting code: the dialog closes and the screen stays,
 * so the code can be entered again.
 */
class DialogClickListener(val kind: Int, val target: Any) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            16 -> {
                // This cast throws ClassCastException if a kind 16 listener was given some other
                // target.
                target as WeltaTiaActivationFragment
                dialog.dismiss()
            }
        }
    }
}
