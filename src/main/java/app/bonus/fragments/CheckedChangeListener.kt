/*
 * Makes the two boxes exclude each other from this side: checking the second box sets the shared
 * flag and unchecks the first, while unchecking it changes nothing.
 */
package app.bonus.fragments

import android.widget.CompoundButton
import app.britefen.BaseFragment
import app.ui.binding.CheckboxFormBinding

/**
 * The second box of a two-choice checkbox form (kind 1: the general-requirements step, EU
 * citizen): checking it clears the first box, so only one citizenship is chosen.
 */
class CheckedChangeListener(
    private val kind: Int,
    private val binding: CheckboxFormBinding
) : CompoundButton.OnCheckedChangeListener {

    /**
     * If the first box carries CompoundCheckListener, its call with false does nothing, so the two
     * listeners don't call each other in a loop.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            BaseFragment.sharedState.flag = true
            (binding.firstCheckBox as CompoundButton).isChecked = false
        }
    }
}
