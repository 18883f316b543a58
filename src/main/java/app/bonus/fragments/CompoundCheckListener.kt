/*
 * Mirrors the second box's listener: checking the first box sets the shared flag and unchecks the
 * second, while unchecking it does nothing.
 */
package app.bonus.fragments

import android.widget.CompoundButton
import app.britefen.BaseFragment
import app.ui.binding.CheckboxFormBinding

/**
 * The first box of a two-choice checkbox form (kind 1: the general-requirements step, non-EU
 * citizen): checking it clears the second box, so only one citizenship is chosen.
 */
class CompoundCheckListener(
    private val kind: Int,
    private val binding: CheckboxFormBinding
) : CompoundButton.OnCheckedChangeListener {

    /**
     * sharedState.flag is set on every check and never cleared here, so it records that a choice
     * was made, not which one.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            BaseFragment.sharedState.flag = true
            (binding.secondCheckBox as CompoundButton).isChecked = false
        }
    }
}
