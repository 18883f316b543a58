/*
 * Branches on kind at click time, and only kind 26 acts, so any other kind makes the click a
 * no-op. target is cast only inside that branch, and a detached fragment with no activity also
 * does nothing.
 */
package app.click

import android.content.DialogInterface
import app.appointments.CassettoPrevidenzialeRispondiFragment

/**
 * Dialog listener picked by kind, as CassettoPrevidenzialeRispondiFragment passes it. Kind 26
 * answers its expired-session dialog: the activity returns 403 to its caller and closes.
 */
class FragmentDialogClickHandler(val kind: Int, val target: Any) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            26 -> (target as CassettoPrevidenzialeRispondiFragment).activity?.apply {
                setResult(403)
                finish()
            }
        }
    }
}
