/*
 * Uses the focused view's window token to ask the input method manager to close the keyboard.
 */
package util

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

/** Hides the soft keyboard of the screen a fragment is shown on. */
object KeyboardUtils {

    @JvmStatic
    fun hideKeyboard(fragment: Fragment) {
        // Returns without effect when the fragment is detached or no view has focus.
        val activity = fragment.activity ?: return
        val view = activity.currentFocus ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
