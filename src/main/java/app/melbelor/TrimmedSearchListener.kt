/*
 * Handles the keyboard search action by trimming the typed text and then either reporting an empty
 * search or passing the text to the fragment's listener.
 */
package app.melbelor

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

class TrimmedSearchListener(val fragment: GalroVexFragment4) :
    TextView.OnEditorActionListener {
    override fun onEditorAction(
        v: TextView?,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            val str: String = fragment.binding!!.inputField!!.text.toString()
            // Strips spaces and control characters, so input made only of blanks counts as empty.
            val trimmedString: String = str.trim { it <= ' ' }
            if (trimmedString == "") {
                fragment.onEmptySearch()
            } else {
                fragment.listener!!.onIndirizzoSelected(trimmedString)
            }
            return false
        }
        return false
    }


}
