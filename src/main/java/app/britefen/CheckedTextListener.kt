/*
 * Rewrites the validity-term label on every check-state change. The text comes from the adapter's
 * hasSelection flag, which CheckBoxClickListener case 0 sets, and not from the new checked value.
 */
package app.britefen

import android.widget.CompoundButton
import it.inps.mobile.app.tablet.R
import it.inps.mobile.app.utils.customcomponents.INPSAppCompatTextView

// Marks the validity term label as mandatory while the adapter has a selection.
class CheckedTextListener(val holder: DichiarazioniExtracomunitariFragment.AttestazioniAdapter, val fragment: DichiarazioniExtracomunitariFragment
): CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean) {
        // With a selection, the label uses the mandatory-field placeholder with the term name
        // inside it. The binding must be non-null, or the !! throws.
        if (holder.hasSelection) {
            (fragment.binding!!.textTermineValidita as INPSAppCompatTextView?)!!.setText(
                fragment.getString(R.string.britefen_campo_obbligatorio_ph,
                    fragment.getString(R.string.britefen_termine_validita)))
        } else {
            (fragment.binding!!.textTermineValidita as INPSAppCompatTextView?)!!.setText(
                fragment.getString(R.string.britefen_termine_validita))
        }
    }
}
