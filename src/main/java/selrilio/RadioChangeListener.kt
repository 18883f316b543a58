/*
 * Turns a choice among five radio buttons into a rating string from "1" to "5", stored in the
 * fragment's giudizio field for later use.
 */
package selrilio

import android.widget.RadioGroup
import it.inps.mobile.app.tablet.R

class RadioChangeListener(private val fragment: CipFeedbackFragment): RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // Any other id leaves giudizio unchanged, for example the -1 that RadioGroup passes when
        // the selection is cleared.
        when (checkedId) {
            R.id.btn_1 -> {
                fragment.giudizio = "1"
            }
            R.id.btn_2 -> {
                fragment.giudizio = "2"
            }
            R.id.btn_3 -> {
                fragment.giudizio = "3"
            }
            R.id.btn_4 -> {
                fragment.giudizio = "4"
            }
            R.id.btn_5 -> {
                fragment.giudizio = "5"
            }
        }
    }
}
