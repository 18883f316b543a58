/*
 * A view click handler that switches on the kind given at construction; only kind 8 has an action.
 */
package listeners

import android.app.Dialog
import android.view.View

/**
 * Click handler chosen by kind. Kind 8 is the close button of the family-allowance simulation's
 * result dialog (SimulazioneFragment): it dismisses the dialog passed as target.
 */
class ViewActionListener(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            // For kind 8, target must be a Dialog, or the cast throws ClassCastException on click;
            // any other kind falls through and the click does nothing.
            8 -> (target as Dialog).dismiss()
        }
    }
}
